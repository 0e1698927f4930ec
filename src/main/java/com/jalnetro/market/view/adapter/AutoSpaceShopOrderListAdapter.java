/*
 * Renders purchase orders as list rows. getView asks the subclass for the order at a position
 * through getItem, inflates or reuses a row cached in a ViewHolder, and fills in the date, serial
 * number, quantity, total price and freight. The subclass's getOrderMode result then picks the
 * status text and which action buttons appear. Button clicks go back to the abstract hooks
 * (cancel, pay, confirm receipt, notice shipping), so each subclass supplies the data source and
 * the order actions. Each row draws its goods through its own nested goods adapter bound to a
 * linear layout.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LinearLayoutAdapter;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.AutoSpaceShopOrderListController;
import com.jalnetro.market.controller.AutoSpaceShopOrderListFragmentController;

public abstract class AutoSpaceShopOrderListAdapter extends BaseAdapter {
    private static final String TAG = AutoSpaceShopOrderListAdapter.class.getSimpleName();
    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    protected AutoSpaceShopOrderListFragmentController fragmentController;
    protected AutoSpaceShopOrderListController controller;
    /**
     * Copied from the fragment controller's getMode in the constructor; stays 0 when no fragment
     * controller is given.
     */
    protected int __MODE;
    /**
     * getCount returns this value as it stands, and this class never assigns it, so subclasses
     * must keep it in step with the positions getItem accepts.
     */
    protected int count;

    /**
     * Takes the order-list controller from fragmentController when one is given; otherwise the
     * context itself is cast to AutoSpaceShopOrderListController, so it must implement that type.
     */
    public AutoSpaceShopOrderListAdapter(Context context,
                                         AutoSpaceShopOrderListFragmentController fragmentController) {
        this.mContext = context;
        if (fragmentController != null)
            this.controller = fragmentController.getAutoSpaceShopOrderListController();
        else
            this.controller = (AutoSpaceShopOrderListController) context;
        // mLayoutInflater and fragmentController are assigned only inside this branch, and getView
        // inflates rows with the inflater, so the adapter needs a non-null controller to render.
        if (controller != null) {
            mLayoutInflater = LayoutInflater.from(context);
            this.fragmentController = fragmentController;
            if (fragmentController != null)
                this.__MODE = fragmentController.getMode();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Subclass hook for the whole list bean at a position; getView does not use it.
     */
    protected abstract GsonAutoSpaceShopOrderListBean getEntry(int position);

    /**
     * Narrows BaseAdapter's Object return type so getView can read order fields without a cast.
     */
    @Override
    public abstract GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo getItem(int position);

    /**
     * The returned number selects a branch of the switch in getView; values with no case there
     * leave the row's status and buttons unchanged.
     */
    public abstract int getOrderMode(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo orderItem);

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo orderInfo = getItem(position);

        ViewHolder holder;
        // A new row is inflated and given a ViewHolder only when no recycled view is offered; a
        // recycled row reuses its tagged holder, including its goods adapter.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_order_list, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The goods data must be set before initView so that the rebuilt child views show this
        // order's items and not those of the order the recycled row showed before.
        holder.mAutoSpaceShopOrderListGoddsListAdapter.setData(orderInfo.itemsList);
        holder.mLinearLayoutAdapter.initView();
        // Formats createDate as month-day and appends the serial number after two spaces.
        holder.orderTimeSNTextView.setText(StringUtils.TimeStamp2Date(orderInfo.createDate,
                "MM-dd") + "  订单号:" + orderInfo.sn);
        // Html.fromHtml renders the font tag, so only the quantity appears in the orange colour.
        holder.buyCountTextView.setText(Html.fromHtml("共 <font color='#fd8a19'>" + orderInfo.quantity + "</font> 件"));
        // Price and freight go through StringUtils.getFormattedNumberValue with the arguments 2
        // and false before being wrapped in the coloured markup.
        holder.totalPriceTextView.setText(Html.fromHtml("订单总价：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(orderInfo.totalPrice, 2, false) + "</font>"));
        holder.shippingFeeTextView.setText(Html.fromHtml("（含运费：¥" + StringUtils.getFormattedNumberValue(orderInfo.freight, 2, false) + "）"));
        final int order_mode = getOrderMode(orderInfo);
        // Modes 2 and 7 show the pay and cancel buttons, 3 and 10 show notice shipping, and 4
        // shows confirm receipt; 1, 5, 6 and 8 hide the whole button bar and the dashed line. Any
        // other value falls to default, which sets nothing, so a recycled row keeps the previous
        // order's state.
        switch (order_mode) {
            case 1:
                holder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                holder.dashView.setVisibility(View.GONE);
                holder.orderStateTextView.setText("交易完成");
                break;
            case 2:
                holder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                holder.dashView.setVisibility(View.VISIBLE);
                // In every branch that shows the bar, all three button frames are set explicitly,
                // because a recycled row may still show another mode's frame.
                holder.noticePayingButtonFramlayout.setVisibility(View.VISIBLE);
                holder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                holder.noticeShippingButtonFramlayout.setVisibility(View.GONE);
                // Listeners are replaced on every bind, so the lambdas capture this row's
                // orderInfo and position and not those of the order the recycled row showed
                // before.
                holder.checkinButton.setOnClickListener(v -> goToCheckOutByAlipay(orderInfo));
                holder.cancelOrderButton.setOnClickListener(v -> startCancelOrderTask(orderInfo, position));
                holder.orderStateTextView.setText("待付款");
                break;
            case 3:
                holder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                holder.dashView.setVisibility(View.VISIBLE);
                holder.noticePayingButtonFramlayout.setVisibility(View.GONE);
                holder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                holder.noticeShippingButtonFramlayout.setVisibility(View.VISIBLE);
                // The notice-shipping hook takes no arguments, so the clicked order is not passed
                // to the subclass.
                holder.noticeShippingButton.setOnClickListener(v -> startNoticeShippingTask());
                holder.orderStateTextView.setText("待发货");
                break;
            case 4:
                holder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                holder.dashView.setVisibility(View.VISIBLE);
                holder.noticePayingButtonFramlayout.setVisibility(View.GONE);
                holder.comfirmReceivingButtonFramlayout.setVisibility(View.VISIBLE);
                holder.noticeShippingButtonFramlayout.setVisibility(View.GONE);
                holder.comfirmReceivingButton.setOnClickListener(v -> startComfirmReceiveTask(orderInfo, position));
                holder.orderStateTextView.setText("待收货");
                break;
            case 5:
                holder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                holder.dashView.setVisibility(View.GONE);
                holder.orderStateTextView.setText("等待客服确认");
                break;
            case 6:
                holder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                holder.dashView.setVisibility(View.GONE);
                holder.orderStateTextView.setText("已取消");
                break;
            case 7:
                holder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                holder.dashView.setVisibility(View.VISIBLE);
                holder.noticePayingButtonFramlayout.setVisibility(View.VISIBLE);
                holder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                holder.noticeShippingButtonFramlayout.setVisibility(View.GONE);
                holder.checkinButton.setOnClickListener(v -> goToCheckOutByAlipay(orderInfo));
                holder.cancelOrderButton.setOnClickListener(v -> startCancelOrderTask(orderInfo, position));
                holder.orderStateTextView.setText("部分付款");
                break;
            case 8:
                holder.bottomButtonRelattiveLayout.setVisibility(View.GONE);
                holder.dashView.setVisibility(View.GONE);
                holder.orderStateTextView.setText("未知订单状态");
                break;
            case 10:
                holder.bottomButtonRelattiveLayout.setVisibility(View.VISIBLE);
                holder.dashView.setVisibility(View.VISIBLE);
                holder.noticePayingButtonFramlayout.setVisibility(View.GONE);
                holder.comfirmReceivingButtonFramlayout.setVisibility(View.GONE);
                holder.noticeShippingButtonFramlayout.setVisibility(View.VISIBLE);
                holder.noticeShippingButton.setOnClickListener(v -> startNoticeShippingTask());
                holder.orderStateTextView.setText("部分发货");
                break;
            default:

                break;
        }

        return convertView;
    }

    /**
     * Order actions are left to subclasses; the cancel and confirm hooks also receive the row
     * position.
     */
    public abstract void startCancelOrderTask(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo orderInfo, int position);

    /**
     * Subclass hook for storing an order's status at a position; nothing in this class calls it.
     */
    public abstract void setSnState(int position, OrderStatus orderState);

    public abstract void goToCheckOutByAlipay(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo orderInfo);

    public abstract void startComfirmReceiveTask(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo orderInfo, int position);

    public abstract void startNoticeShippingTask();

    /**
     * An inner, non-static class, so initView can read the outer adapter's mContext and
     * fragmentController.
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
         * Runs once for each newly inflated row and caches every view lookup. Each row gets its
         * own goods adapter and LinearLayoutAdapter, so rows never share goods data.
         */
        public void initView(View view) {
            orderIncludeItemsLinearLayout = (MyLLAddViewOnLayoutView) view.findViewById(R.id.order_include_items_linearlayout);
            orderTimeSNTextView = (TextView) view.findViewById(R.id.order_time_sn_tv);
            orderStateTextView = (TextView) view.findViewById(R.id.order_state_tv);
            buyCountTextView = (TextView) view.findViewById(R.id.buy_count);
            totalPriceTextView = (TextView) view.findViewById(R.id.total_price_tv);
            shippingFeeTextView = (TextView) view.findViewById(R.id.shipping_fee_tv);
            dashView = view.findViewById(R.id.dash_view);
            bottomButtonRelattiveLayout = view.findViewById(R.id.bottom_button_relattive_layout);
            comfirmReceivingButtonFramlayout = (FrameLayout) view.findViewById(R.id.comfirm_receiving_button_framlayout);
            noticePayingButtonFramlayout = (FrameLayout) view.findViewById(R.id.notice_paying_button_framlayout);
            noticeShippingButtonFramlayout = (FrameLayout) view.findViewById(R.id.notice_shipping_button_framlayout);
            cancelOrderButton = (FocusableButton) view.findViewById(R.id.cancel_order_button);
            checkinButton = (FocusableButton) view.findViewById(R.id.check_in_button);
            noticeShippingButton = (FocusableButton) view.findViewById(R.id.notice_shipping_button);
            comfirmReceivingButton = (FocusableButton) view.findViewById(R.id.comfirm_receiving_button);

            // The goods adapter is created with the same context and fragment controller as this
            // adapter.
            mAutoSpaceShopOrderListGoddsListAdapter = new AutoSpaceShopOrderListGoddsListAdapter(mContext, fragmentController);
            mLinearLayoutAdapter = new LinearLayoutAdapter(mContext,
                    orderIncludeItemsLinearLayout, mAutoSpaceShopOrderListGoddsListAdapter);
            mLinearLayoutAdapter.setDividerColor(mContext.getResources().getColor(R.color.app_bg_e5e5e5));
            mLinearLayoutAdapter.setShowDivider(true);
            // The divider height of 0.5 dp is converted to pixels for the current screen density.
            mLinearLayoutAdapter.setDividerHeight(DensityUtils.dp2px(mContext, 0.5f));
        }
    }
}
