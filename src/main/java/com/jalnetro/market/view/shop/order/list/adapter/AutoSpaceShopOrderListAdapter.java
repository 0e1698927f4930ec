/*
 * Binds one order summary row per position: it inflates a row layout only when no recycled view is
 * given, fills in the date, serial number, quantity, total and freight, and then picks the bottom
 * buttons and status label from the integer that getOrderMode returns. Subclasses supply the data
 * and the actions (payment, cancel, confirm receipt, shipping notice), and every button listener
 * only forwards to those abstract methods. Each row also holds a nested goods list: a per-row
 * AutoSpaceShopOrderListGoddsListAdapter is fed the order's itemsList and wrapped by a
 * LinearLayoutAdapter over the row's item container. The controller comes from the fragment
 * controller when one is passed, otherwise from casting the Context.
 */
package com.jalnetro.market.view.shop.order.list.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.adapter.LinearLayoutAdapter;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListController;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListFragmentController;

/**
 * Abstract base: rows are drawn here, while item lookup, status mapping and every order action are
 * left to subclasses.
 */
public abstract class AutoSpaceShopOrderListAdapter extends BaseAdapter {

    private final static String TAG = AutoSpaceShopOrderListAdapter.class.getSimpleName();
    protected Context mContext;
    protected AutoSpaceShopOrderListController controller;
    protected AutoSpaceShopOrderListFragmentController fragmentController;
    /**
     * Returned as-is by getCount and never assigned in this class, so the list stays empty unless
     * a subclass sets it.
     */
    protected int count;
    /**
     * Copied from fragmentController.getMode() in the constructor; stays 0 when no fragment
     * controller was passed.
     */
    protected int __MODE;
    private LayoutInflater mLayoutInflater;

    /**
     * With a null fragmentController the context must implement AutoSpaceShopOrderListController,
     * or the cast throws ClassCastException.
     */
    public AutoSpaceShopOrderListAdapter(Context context, AutoSpaceShopOrderListFragmentController
            fragmentController) {
        mContext = context;
        if (fragmentController != null) {
            controller = fragmentController.getAutoSpaceShopOrderListController();
        } else {
            controller = (AutoSpaceShopOrderListController) context;
        }
        // Returning here leaves mLayoutInflater and fragmentController null, so an adapter built
        // this way cannot inflate rows in getView.
        if (controller == null) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(context);
        this.fragmentController = fragmentController;
        if (fragmentController != null) {
            this.__MODE = fragmentController.getMode();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Dereferenced below with no null check, so getItem must return an order for every
        // position below count.
        GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo gsonOrderDetailListItem = getItem(
                position);
        // A new row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_order_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind because the holder, and its goods adapter, move between orders as
        // rows are recycled; the goods adapter gets this order's items before the wrapping
        // LinearLayoutAdapter is initialised.
        viewHolder.mAutoSpaceShopOrderListGoddsListAdapter.setData(gsonOrderDetailListItem.itemsList);
        viewHolder.mLinearLayoutAdapter.initView();

        // The "MM-dd" pattern keeps only month and day, followed by two spaces and the order
        // serial number.
        viewHolder.orderTimeSNTextView.setText(
                StringUtils.TimeStamp2Date(gsonOrderDetailListItem.createDate, "MM-dd")
                        + "  订单号:" + gsonOrderDetailListItem.sn);
        // Html.fromHtml turns the font tag into a color span, so only the quantity itself is drawn
        // in the accent color.
        viewHolder.buyCountTextView.setText(Html.fromHtml("共 <font color='#fd8a19'>"
                + gsonOrderDetailListItem.quantity
                + "</font> 件"));
        // The currency sign and the formatted total are both inside the font tag, so they share
        // the accent color while the label stays plain.
        viewHolder.totalPriceTextView.setText(Html.fromHtml("订单总价："
                + "<font color='#fd8a19'>¥"
                + StringUtils.getFormattedNumberValue(gsonOrderDetailListItem.totalPrice, 2, false)
                + "</font>"));
        // The freight line has no font tag, so the whole parenthesised text keeps the view's
        // default color.
        viewHolder.shippingFeeTextView.setText(
                Html.fromHtml("（含运费："
                        + "¥"
                        + StringUtils.getFormattedNumberValue(gsonOrderDetailListItem.freight, 2, false)
                        + "）"));

        // Codes 2 and 7 show the pay and cancel buttons, 3 and 10 the shipping notice button, 4
        // the confirm-receipt button, and 1, 5, 6 and 8 hide the button bar; any other code falls
        // to default, so a recycled row keeps the label and buttons of the order it showed before.
        switch (getOrderMode(gsonOrderDetailListItem)) {
            /** 待支付 */
            case 2: {
                // All three button frames are set explicitly because a recycled row may carry any
                // visibility from its previous order.
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                viewHolder.dashView.setVisibility(View.VISIBLE);
                viewHolder.noticePayingButtonFramlayout.setVisibility(View.VISIBLE);
                viewHolder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.noticeShippingButtonFramlayout.setVisibility(View.GONE);
                // Listeners are replaced on every bind so the captured order and position always
                // match the row now shown.
                viewHolder.checkinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCheckOutByAlipay(gsonOrderDetailListItem);
                    }
                });
                viewHolder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position goes along so the subclass can update this row once the
                        // cancel finishes.
                        startCancelOrderTask(gsonOrderDetailListItem, position);
                    }
                });
                viewHolder.orderStateTextView.setText("待付款");

                break;
            }
            /** 用户已支付 待发货 */
            case 3: {
                // Paid and awaiting shipment: only the shipping notice frame is shown.
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                viewHolder.dashView.setVisibility(View.VISIBLE);
                viewHolder.noticePayingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.noticeShippingButtonFramlayout.setVisibility(View.VISIBLE);
                viewHolder.noticeShippingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other actions, this one receives neither the order nor the
                        // position.
                        startNoticeShippingTask();
                    }
                });

                viewHolder.orderStateTextView.setText("待发货");
                break;
            }
            /** 商品已发货 待收货 */
            case 4: {
                // Shipped and awaiting receipt: only the confirm-receipt frame is shown.
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                viewHolder.dashView.setVisibility(View.VISIBLE);
                viewHolder.noticePayingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.comfirmReceivingButtonFramlayout.setVisibility(View.VISIBLE);
                viewHolder.noticeShippingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.comfirmReceivingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startConfirmReceiveTask(gsonOrderDetailListItem, position);
                    }
                });
                viewHolder.orderStateTextView.setText("待收货");

                break;
            }
            /** 订单完成 */
            case 1: {
                // Only the bar and dash are hidden; the individual button frames and their old
                // listeners are left from the previous bind.
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                viewHolder.dashView.setVisibility(View.GONE);
                viewHolder.orderStateTextView.setText("交易完成");
                break;
            }
            /** 订单已取消 */
            case 6: {
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                viewHolder.dashView.setVisibility(View.GONE);
                viewHolder.orderStateTextView.setText("已取消");
                break;
            }
            /** 等待客服确认 */
            case 5: {
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                viewHolder.dashView.setVisibility(View.GONE);
                viewHolder.orderStateTextView.setText("等待客服确认");
                break;
            }
            /** 部分付款 */
            case 7: {
                // Partial payment uses the same buttons and actions as code 2, only the label
                // differs.
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                viewHolder.dashView.setVisibility(View.VISIBLE);
                viewHolder.noticePayingButtonFramlayout.setVisibility(View.VISIBLE);
                viewHolder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.noticeShippingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.checkinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        goToCheckOutByAlipay(gsonOrderDetailListItem);
                    }
                });
                viewHolder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCancelOrderTask(gsonOrderDetailListItem, position);
                    }
                });
                viewHolder.orderStateTextView.setText("部分付款");
                break;
            }
            /** 部分发货 */
            case 10: {
                // Partial shipment uses the same button and action as code 3, only the label
                // differs.
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                viewHolder.dashView.setVisibility(View.VISIBLE);
                viewHolder.noticePayingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                viewHolder.noticeShippingButtonFramlayout.setVisibility(View.VISIBLE);
                viewHolder.noticeShippingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNoticeShippingTask();
                    }
                });
                viewHolder.orderStateTextView.setText("部分发货");
                break;
            }
            // Code 8 hides the buttons and shows an unknown-status label.
            case 8: {
                viewHolder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                viewHolder.dashView.setVisibility(View.GONE);
                viewHolder.orderStateTextView.setText("未知订单状态");
                break;
            }
            // No view is touched for unmapped codes, for example 9 or 0.
            default: {
                break;
            }
        }

        return convertView;
    }

    /**
     * Must map an order to one of the codes the switch handles: 1 through 8, or 10.
     */
    public abstract int getOrderMode(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo
                                             gsonOrderDetailListItem);

    /**
     * Declared for subclasses; getView here never calls it.
     */
    protected abstract GsonAutoSpaceShopOrderListBean getEntry(int position);

    /**
     * Narrows BaseAdapter's Object return type so getView can read order fields without a cast.
     */
    @Override
    public abstract GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo getItem(int position);

    public abstract void goToCheckOutByAlipay(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo
                                                      gsonOrderDetailListItem);

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    public abstract void setSnState(int sToPosition, OrderStatus orderStatus);

    public abstract void startConfirmReceiveTask(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo
                                                         gsonOrderDetailListItem, int position);

    public abstract void startNoticeShippingTask();

    public abstract void startCancelOrderTask(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo
                                                      gsonOrderDetailListItem, int position);

    /**
     * Non-static so initView can read the adapter's mContext and fragmentController when building
     * the nested adapters.
     */
    private class ViewHolder {

        MyLLAddViewOnLayoutView orderIncludeItemsLinearLayout;
        TextView orderTimeSNTextView;
        TextView orderStateTextView;
        TextView buyCountTextView;
        TextView totalPriceTextView;
        TextView shippingFeeTextView;
        View dashView;
        View bottomButtonRelattiveLayout;

        FrameLayout comfirmReceivingButtonFramlayout;
        FrameLayout noticePayingButtonFramlayout;
        FrameLayout noticeShippingButtonFramlayout;
        FocusableButton cancelOrderButton;
        FocusableButton checkinButton;
        FocusableButton noticeShippingButton;
        FocusableButton comfirmReceivingButton;

        LinearLayoutAdapter mLinearLayoutAdapter;
        AutoSpaceShopOrderListGoddsListAdapter mAutoSpaceShopOrderListGoddsListAdapter;

        /**
         * Runs once per inflated row; the goods adapter and layout adapter created here stay with
         * that row view and are reused on every later bind.
         */
        public void initView(View view) {
            this.orderIncludeItemsLinearLayout = (MyLLAddViewOnLayoutView) view.findViewById(R.id
                    .order_include_items_linearlayout);
            this.orderTimeSNTextView = (TextView) view.findViewById(R.id.order_time_sn_tv);
            this.orderStateTextView = (TextView) view.findViewById(R.id.order_state_tv);
            this.buyCountTextView = (TextView) view.findViewById(R.id.buy_count);
            this.totalPriceTextView = (TextView) view.findViewById(R.id.total_price_tv);
            this.shippingFeeTextView = (TextView) view.findViewById(R.id.shipping_fee_tv);
            this.dashView = view.findViewById(R.id.dash_view);
            this.bottomButtonRelattiveLayout = (View) view.findViewById(R.id.bottom_button_relattive_layout);
            this.comfirmReceivingButtonFramlayout = (FrameLayout) view.findViewById(R.id
                    .comfirm_receiving_button_framlayout);
            this.noticePayingButtonFramlayout = (FrameLayout) view.findViewById(R.id
                    .notice_paying_button_framlayout);
            this.noticeShippingButtonFramlayout = (FrameLayout) view.findViewById(R.id
                    .notice_shipping_button_framlayout);
            this.cancelOrderButton = (FocusableButton) view.findViewById(R.id.cancel_order_button);
            this.checkinButton = (FocusableButton) view.findViewById(R.id.check_in_button);
            this.noticeShippingButton = (FocusableButton) view.findViewById(R.id.notice_shipping_button);
            this.comfirmReceivingButton = (FocusableButton) view.findViewById(R.id.comfirm_receiving_button);

            // Each row gets its own goods adapter, so setData on one row never changes the goods
            // shown in another.
            mAutoSpaceShopOrderListGoddsListAdapter = new AutoSpaceShopOrderListGoddsListAdapter(mContext,
                    fragmentController);
            mLinearLayoutAdapter = new LinearLayoutAdapter(mContext, orderIncludeItemsLinearLayout,
                    mAutoSpaceShopOrderListGoddsListAdapter);
            // Thin dividers are drawn between goods lines: the color comes from the app resources,
            // and the 0.5dp height is converted to pixels for the current screen density.
            mLinearLayoutAdapter.setDividerColor(mContext.getResources().getColor(R.color.app_bg_e5e5e5));
            mLinearLayoutAdapter.setShowDivider(true);
            mLinearLayoutAdapter.setDividerHeight(DensityUtils.dp2px(mContext, 0.5f));
        }
    }
}
