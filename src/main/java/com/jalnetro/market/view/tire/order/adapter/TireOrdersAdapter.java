/*
 * Renders a list of tire purchase orders as list rows, one row per order, with a nested sub-row
 * for each product in it. The outer getView takes an order from the subclass's getItem and fills
 * in the date, item count, total, promotion text and order number. It then passes the order to
 * that row's InnerTiresListviewAdapter, whose product views are built at once and added to a
 * custom linear layout. For special and super-special orders, one of two private writers sets the
 * status label and a payment panel, wiring clicks to the records controller (payment) or the
 * fragment controller (cancellation). Subclasses supply the data through the abstract methods and
 * the protected count field.
 */
package com.jalnetro.market.view.tire.order.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.order.bean.GsonTireOrdersBean;
import com.jalnetro.market.view.tire.order.bean.GsonTireOrdersBean.Data;
import com.jalnetro.market.view.tire.order.bean.GsonTireOrdersBean.Data.ProductList;
import com.jalnetro.market.view.tire.order.bean.TireOrderTypeEnum;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseOrderListFragmentController;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireActivityTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Subclasses must keep count in step with what getItem can serve, because getCount returns count
 * unchanged and every position below it is bound through getItem.
 */
public abstract class TireOrdersAdapter extends BaseAdapter {
    private static final String TAG = TireOrdersAdapter.class.getSimpleName();
    /**
     * Row total reported by getCount; it starts at zero, so the list stays empty until a subclass
     * sets it.
     */
    protected int count;
    /**
     * Used as an Android context (inflater, Glide, resources) and as the target of the pay
     * actions, so it must be an Activity-like controller.
     */
    protected TireOrdersRecordsController mController;
    /**
     * May be null; the cancel click checks it before use, so a null value only makes the cancel
     * button do nothing.
     */
    protected TirePurchaseOrderListFragmentController mFragmentContrller;
    protected RequestQueue mRequestQueue;
    private LayoutInflater mLayoutInflater;
    /**
     * Status text colours, resolved once here so each bind only applies them: grey for cancelled
     * orders, orange for successful ones.
     */
    private int colorCancel, colorSuccess;

    public TireOrdersAdapter(TireOrdersRecordsController controller, TirePurchaseOrderListFragmentController fragmentContrller){
        // With a null controller the constructor stops here and every field keeps its default
        // (null inflater, colours 0), so the adapter is only usable when a controller is given.
        if(controller==null) return;
        mLayoutInflater=LayoutInflater.from(controller);
        mRequestQueue =controller.getRequestQueue();
        mController =controller;
        mFragmentContrller = fragmentContrller;
        colorCancel = mController.getResources().getColor(R.color.app_color_grey_999999);
        colorSuccess = mController.getResources().getColor(R.color.app_text_color_fd8a19);
    }

    @Override
    public abstract Data getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter's default hasStableIds is false, so the list does
        // not rely on these ids.
        return 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Subclasses define how their order data is reloaded.
     */
    protected abstract void refreshData();

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The order must be non-null, since its fields are read directly below.
        final Data data= getItem(position);
        ViewHolder mHolder;
        // Standard row recycling: a fresh row is inflated once and its holder stored as the tag;
        // later binds reuse it, so every view below must be fully reset for the current order.
        if(convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.item_tireorders,parent,false);
            mHolder=new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder= (ViewHolder) convertView.getTag();
        }

        // createDate holds a numeric timestamp as a string; Long.parseLong throws
        // NumberFormatException if it is null or not numeric. Only month and day are shown.
        mHolder.tvDate.setText(StringUtils.TimeStamp2Date(Long.parseLong(data.createDate), "MM-dd"));
        // Html.fromHtml colours just the number: with totalNum 4 the text reads "共 4 件商品" with the
        // 4 in orange.
        mHolder.tvAllnumber.setText(Html.fromHtml("共 " + "<font color='#fd8a19'>"+data.totalNum+"</font>"+" 件商品"));
        // A null, zero or negative total hides the price view completely; a positive one is
        // formatted with the arguments 2 and false and given the 元 suffix.
        if(data.totalAmount==null || data.totalAmount<=0) {
            mHolder.tvAllPrice.setVisibility(View.GONE);
        }else{
            mHolder.tvAllPrice.setVisibility(View.VISIBLE);
            mHolder.tvAllPrice.setText(Html.fromHtml("<font color='#fd8a19'>" + StringUtils.getFormattedNumberValue(data.totalAmount, 2, false) + "元</font>"));
        }

        //促销信息
        if(CollectionUtils.isEmpty(data.fullCGPromotion)){
            // The promotion panel is hidden for a null or empty list and otherwise shows all
            // entries joined one per line.
            mHolder.promotionInfoView.setVisibility(View.GONE);
        }else{
            mHolder.promotionInfoView.setVisibility(View.VISIBLE);
            mHolder.promotionTextView.setText(StringUtils.joinStrings(data.fullCGPromotion, "\n"));
        }

        mHolder.tvOrderCode.setText("订单号:" + data.sn);
        // The inner adapter's notifyDataSetChanged has no list listening to it here; product views
        // are built by hand in the loop below.
        mHolder.mInnerTiresListviewAdapter.setData(data);
        // A recycled row still holds the previous order's product views; clearing first stops them
        // from piling up with the new ones.
        mHolder.llTires.removeAllViews();
        List<View> lv = new ArrayList<View>();
        for (int i = 0; i < mHolder.mInnerTiresListviewAdapter.getCount(); i++) {
            // Passing null as convertView matches the inner getView, which inflates a new view on
            // every call anyway.
            View group = mHolder.mInnerTiresListviewAdapter.getView(i, null, mHolder.llTires);
            lv.add(group);
        }
        // All product views are collected first and added in a single addViews call on the custom
        // layout.
        mHolder.llTires.addViews(lv);

        // Special and super-special orders go to writers that set both the status label and the
        // payment panel; any other type always shows "报货成功" with the panel hidden.
        switch (TireOrderTypeEnum.getTireOrderTypeEnum(data.orderType)) {
            case specialOffer:
                //特价订单
                writeSpecialPriceTireInfo(data, mHolder);
                break;
            case superSpecialOffer:
                //超特价订单
                writeUltraSpecialPriceTireInfo(data, mHolder);
                break;
            default:
                //普通订单
                mHolder.orderStateTextView.setText("报货成功");
                mHolder.orderStateTextView.setTextColor(colorSuccess);
                // The panel must be hidden explicitly because a recycled row may have shown it for
                // a special order.
                mHolder.specialPriceOrderView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Subclasses return the full response bean that holds the given position.
     */
    protected abstract GsonTireOrdersBean getEntry(int postion);

    /**
     * Caches the row's child views, and also owns a dedicated inner adapter, so each recycled row
     * keeps one product adapter for its whole life.
     */
    class ViewHolder {
        private TextView tvDate;
        private TextView tvOrderCode;
        private TextView tvAllnumber;
        private TextView orderStateTextView;
        private TextView tvAllPrice;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;
        private View specialPriceOrderView;
        private TextView infoTextView;
        private TextView infoButton;
        private View promotionInfoView;
        private TextView promotionTextView;

        public void initView(View v) {
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) v.findViewById(R.id.tv_orderCode);
            tvAllnumber = (TextView) v.findViewById(R.id.tv_allNumber);
            tvAllPrice = (TextView) v.findViewById(R.id.tv_allPrice);
            orderStateTextView = (TextView) v.findViewById(R.id.order_state_tv);
            llTires = (MyLLAddViewOnLayoutView) v.findViewById(R.id.ll_tires);

            // Created once per inflated row and reused on each rebind through setData.
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(mController);


            specialPriceOrderView=v.findViewById(R.id.special_price_order_view);
            infoTextView=v.findViewById(R.id.info_tv);
            infoButton=v.findViewById(R.id.info_btn);

            //促销信息
            promotionInfoView = v.findViewById(R.id.promotion_info_view);
            promotionTextView = v.findViewById(R.id.promotion_tv);
        }
    }

    /**
     * Non-static inner class, so product rows can reach the outer controllers and
     * isOrderCancelled; it holds one order at a time and reads order-level fields (type, activity,
     * cancel state) for each product.
     */
    public class InnerTiresListviewAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        private Data mData;

        public InnerTiresListviewAdapter(TireOrdersRecordsController controller) {
            mLayoutInflater = LayoutInflater.from(controller);
        }

        public void setData(Data data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero when no order is set or the order has no product array, so the outer loop adds
            // nothing.
            if (mData != null && mData.productList != null)
                return mData.productList.length;
            return 0;
        }

        @Override
        public ProductList getItem(int position) {
            // Assumes setData was called and the position is in range; otherwise this throws a
            // NullPointerException or ArrayIndexOutOfBoundsException.
            return mData.productList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProductList product = getItem(position);
            // Always inflates a new view and ignores convertView; the lint annotation silences the
            // ViewHolder warning this triggers.
            convertView = mLayoutInflater.inflate(R.layout.item_tire_order_sub, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.initView(convertView);

            // The divider separates products, so it is hidden under the last one only.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Loads the small-image variant of the product image URL, with the default tire logo
            // set through the shared request options.
            Glide.with(mController).load(StringUtils.smallImageUrl(product.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(holder.tire_logo_iv);
            holder.tire_name_tv.setText(product.name);
            holder.tire_number_tv.setText("×" + product.num);
            // The activity line shows when either the title or the serial is non-blank. With title
            // "A" and no serial it reads "A"; with a blank title and serial "S1" it reads the
            // nullStrToEmpty result followed by "(编号S1)".
            if(StringUtils.isBlank(mData.activeSn) && StringUtils.isBlank(mData.activeTitle)){
                holder.active_info.setVisibility(View.GONE);
            }else {
                holder.active_info.setVisibility(View.VISIBLE);
                holder.active_info.setText(StringUtils.nullStrToEmpty(mData.activeTitle) + (StringUtils.isBlank(mData.activeSn) ? "" : "(编号" + mData.activeSn + ")"));
            }
            //第一条显示特价标记
            if(position == 0) {
                // The special-price badge goes only on the first product of an order; its cancel
                // or success icon is chosen by the order's cancel state, and every other row hides
                // it.
                if(TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.specialOffer) {
                    holder.special_price_iv.setVisibility(View.VISIBLE);
                    holder.special_price_iv.setImageResource(isOrderCancelled(mData.cancelType) ? R.drawable.ic_special_price_cancel : R.drawable.ic_special_price_success);
                }else if(TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.superSpecialOffer) {
                    holder.special_price_iv.setVisibility(View.VISIBLE);
                    holder.special_price_iv.setImageResource(isOrderCancelled(mData.cancelType) ? R.drawable.ic_ultra_special_price_cancel : R.drawable.ic_ultra_special_price_success);
                } else {
                    holder.special_price_iv.setVisibility(View.GONE);
                }
            }else {
                holder.special_price_iv.setVisibility(View.GONE);
            }
            //price
            if (product.isNotSetPrice) {
                // Products flagged as unpriced show the activity status text for their activeTag
                // instead of a price.
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.tv_price.setText(SpecialPriceTireActivityTypeEnum.getStatusIntro(product.activeTag));
            } else {
                // Super-special prices are hidden with INVISIBLE rather than GONE, so the view
                // keeps its space and the row layout does not shift.
                if (TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.superSpecialOffer) {
                    holder.tv_price.setVisibility(View.INVISIBLE);
                    holder.tv_price.setText("");
                } else {
                    // A missing or non-positive price also falls back to the activity status text.
                    if (product.price == null || product.price <= 0) {
                        holder.tv_price.setVisibility(View.VISIBLE);
                        holder.tv_price.setText(SpecialPriceTireActivityTypeEnum.getStatusIntro(product.activeTag));
                    } else {
                        holder.tv_price.setVisibility(View.VISIBLE);
                        // A priced product shows the formatted price between "¥" and "元/条", e.g.
                        // price 350 gives ¥, the formatted 350, then 元/条.
                        holder.tv_price.setText("¥" + StringUtils.getFormattedNumberValue(product.price, 2, false) + "元/条");
                    }
                }
            }
            //cancel button
            if (position == getCount() - 1 && mData.specialOfferInfo != null && mData.specialOfferInfo.cancelable && !isOrderCancelled(mData.cancelType)) {
                // The cancel button appears only under the last product, and only when the offer
                // info marks the order cancelable and it is not yet cancelled. A click asks the
                // fragment controller to show the cancel dialog for this order's sn.
                holder.cancel_btn.setVisibility(View.VISIBLE);
                holder.cancel_btn.setOnClickListener(v -> {
                    if(mFragmentContrller != null){
                        mFragmentContrller.showCancelOrderDialog(mData.sn);
                    }
                });
            } else {
                holder.cancel_btn.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Built fresh on every inner getView and never stored as a tag, since these views are
         * never recycled.
         */
        class ViewHolder {
            //订单详情
            ImageView tire_logo_iv;
            TextView tire_name_tv;
            TextView tire_number_tv;
            View divider;
            ImageView special_price_iv;
            TextView tv_price;
            Button cancel_btn;
            TextView active_info;

            void initView(View view) {
                tire_logo_iv = (ImageView) view.findViewById(R.id.iv_tireicon);
                tire_name_tv = (TextView) view.findViewById(R.id.tv_name);
                tire_number_tv = (TextView) view.findViewById(R.id.tv_number);

                divider = view.findViewById(R.id.divider);
                special_price_iv = (ImageView) view.findViewById(R.id.special_price_iv);

                tv_price = (TextView) view.findViewById(R.id.tv_price);
                cancel_btn = (Button) view.findViewById(R.id.cancel_btn);

                active_info = view.findViewById(R.id.active_info);
            }

        }
    }

    /**
     * Decision tree for special-price orders. A cancelled order hides the panel if payment is
     * closed, or else shows a refund note. An active order shows "活动结束" once the offer has timed
     * out; otherwise it is checked as shipped, then paid, then unpaid. Branches that show the
     * panel reset its click listener to a no-op, so a recycled row never keeps a previous order's
     * pay action.
     */
    private void writeSpecialPriceTireInfo(final Data data, ViewHolder mHolder) {
        //特价活动的
        if(isOrderCancelled(data.cancelType)){
            mHolder.orderStateTextView.setText("已取消");
            mHolder.orderStateTextView.setTextColor(colorCancel);
        }else{
            mHolder.orderStateTextView.setText("报货成功");
            mHolder.orderStateTextView.setTextColor(colorSuccess);
        }
        // Without offer info there is nothing to show, so the panel is hidden.
        if(data.specialOfferInfo==null) {
            mHolder.specialPriceOrderView.setVisibility(View.GONE);
        }else{
            if(isOrderCancelled(data.cancelType)){
                if(data.specialOfferInfo.isPayFunctionClose){
                    //付款通道关闭，已取消
                    mHolder.specialPriceOrderView.setVisibility(View.GONE);
                    // A no-op listener replaces any pay listener left on this recycled row.
                    mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                }else{
                    //正常取消
                    mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);

                    mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                    // The pay button is hidden so only the refund note remains.
                    mHolder.infoButton.setVisibility(View.GONE);
                    mHolder.infoTextView.setText("如有支付的金额与返利，将原路退回");
                }
            }else{
                if(data.specialOfferInfo.isSpecialOfferTimeout){
                    //已活动结束
                    mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);
                    mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                    // The button is reused as an ended-offer label, with the non-selected
                    // background instead of the pay one.
                    mHolder.infoButton.setVisibility(View.VISIBLE);
                    mHolder.infoButton.setText("活动结束");
                    mHolder.infoButton.setBackgroundResource(R.drawable.fragment_tire_purchase_order_pay_button_background_nor);

                }else {
                    //没活动结束，没取消
                    if(data.specialOfferInfo.isShipped){
                        // The listener is cleared before the pay-closed check, so neither shipped
                        // case can start a payment.
                        mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                        if(data.specialOfferInfo.isPayFunctionClose){
                            //已发货，付款通道关闭
                            mHolder.specialPriceOrderView.setVisibility(View.GONE);
                            mHolder.infoButton.setVisibility(View.GONE);
                        }else {
                            //已发货
                            mHolder.infoButton.setVisibility(View.GONE);
                            mHolder.infoTextView.setText("经销商已发货");
                        }
                    }else {
                        if (data.specialOfferInfo.isPaid) {
                            //已经付完款，不能再付款了
                            mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);

                            mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                            mHolder.infoButton.setVisibility(View.GONE);
                            // A positive paidDeposit shows only "已付定金". Otherwise the text lists
                            // rebate and amount paid: total 1000 with usedRebate 200 gives rebate
                            // 200 and paid 1000 − 200 = 800.
                            mHolder.infoTextView.setText(data.specialOfferInfo.paidDeposit>0? "已付定金" : "已付款" + "(返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate, 2, false) + "," + "支付¥"+ StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate, 2, false) + ")");
                        } else {
                            //没付款
                            if (data.specialOfferInfo.isPayFunctionClose ) {
                                //付款通道关闭
                                mHolder.specialPriceOrderView.setVisibility(View.GONE);
                                mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                            } else {
                                //可以去付款
                                mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);
                                // The only branch that makes the panel clickable. The click picks
                                // the ultra or the normal pay path from the order type and passes
                                // the order sn to the controller.
                                mHolder.specialPriceOrderView.setOnClickListener(v -> {
                                    if (mController != null) {
                                        if(TireOrderTypeEnum.getTireOrderTypeEnum(data.orderType)==TireOrderTypeEnum.superSpecialOffer) {
                                            mController.goToPayPurchaseOfUltraPurchase(data.sn);
                                        }else{
                                            mController.goToPayPurchase(data.sn);
                                        }
                                    }
                                });
                                mHolder.infoButton.setVisibility(View.VISIBLE);
                                mHolder.infoButton.setBackgroundResource(R.drawable.fragment_tire_purchase_order_pay_button_background_sel);
                                mHolder.infoButton.setText("去付款");
                                // The remaining amount is total minus rebate: total 1000 with
                                // usedRebate 300 shows rebate 300 and 700 still to pay.
                                mHolder.infoTextView.setText("待付款" + "(返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate, 2, false) + "," + "还需付¥"
                                        + StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate, 2, false) + ")");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same decision tree as the special-price writer, applied to super-special orders; the one
     * difference is the paid branch, which has no deposit case.
     */
    private void writeUltraSpecialPriceTireInfo(final Data data, ViewHolder mHolder) {
        //超特价活动的
        if(isOrderCancelled(data.cancelType)){
            mHolder.orderStateTextView.setText("已取消");
            mHolder.orderStateTextView.setTextColor(colorCancel);
        }else{
            mHolder.orderStateTextView.setText("报货成功");
            mHolder.orderStateTextView.setTextColor(colorSuccess);
        }
        if(data.specialOfferInfo==null) {
            mHolder.specialPriceOrderView.setVisibility(View.GONE);
        }else{
            if(isOrderCancelled(data.cancelType)){
                if(data.specialOfferInfo.isPayFunctionClose){
                    //付款通道关闭，已取消
                    mHolder.specialPriceOrderView.setVisibility(View.GONE);
                    mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                }else{
                    //正常取消
                    mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);

                    mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                    mHolder.infoButton.setVisibility(View.GONE);
                    mHolder.infoTextView.setText("如有支付的金额与返利，将原路退回");
                }
            }else{
                if(data.specialOfferInfo.isSpecialOfferTimeout){
                    //已活动结束
                    mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);
                    mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                    mHolder.infoButton.setVisibility(View.VISIBLE);
                    mHolder.infoButton.setText("活动结束");
                    mHolder.infoButton.setBackgroundResource(R.drawable.fragment_tire_purchase_order_pay_button_background_nor);

                }else {
                    //没活动结束，没取消
                    if(data.specialOfferInfo.isShipped){
                        mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                        if(data.specialOfferInfo.isPayFunctionClose){
                            //已发货，付款通道关闭
                            mHolder.specialPriceOrderView.setVisibility(View.GONE);
                            mHolder.infoButton.setVisibility(View.GONE);
                        }else {
                            //已发货
                            mHolder.infoButton.setVisibility(View.GONE);
                            mHolder.infoTextView.setText("经销商已发货");
                        }
                    }else {
                        if (data.specialOfferInfo.isPaid) {
                            //已经付完款，不能再付款了
                            mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);

                            mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                            mHolder.infoButton.setVisibility(View.GONE);
                            // Always shows the full paid text, with rebate and amount paid worked
                            // out as total minus usedRebate.
                            mHolder.infoTextView.setText("已付款" + "(返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate, 2, false) + "," + "支付¥"+ StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate, 2, false) + ")");
                        } else {
                            //没付款
                            if (data.specialOfferInfo.isPayFunctionClose ) {
                                //付款通道关闭
                                mHolder.specialPriceOrderView.setVisibility(View.GONE);
                                mHolder.specialPriceOrderView.setOnClickListener(v -> {});
                            } else {
                                //可以去付款
                                mHolder.specialPriceOrderView.setVisibility(View.VISIBLE);
                                // The click listener still chooses between the two pay paths by
                                // order type, like the special-price writer.
                                mHolder.specialPriceOrderView.setOnClickListener(v -> {
                                    if (mController != null) {
                                        if(TireOrderTypeEnum.getTireOrderTypeEnum(data.orderType)==TireOrderTypeEnum.superSpecialOffer) {
                                            mController.goToPayPurchaseOfUltraPurchase(data.sn);
                                        }else{
                                            mController.goToPayPurchase(data.sn);
                                        }
                                    }
                                });
                                mHolder.infoButton.setVisibility(View.VISIBLE);
                                mHolder.infoButton.setBackgroundResource(R.drawable.fragment_tire_purchase_order_pay_button_background_sel);
                                mHolder.infoButton.setText("去付款");
                                mHolder.infoTextView.setText("待付款" + "(返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate, 2, false) + "," + "还需付¥"
                                        + StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate, 2, false) + ")");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any non-blank cancelType counts as cancelled; null or blank means the order is active.
     */
    private boolean isOrderCancelled(String cancelType) {
        return !StringUtils.isBlank(cancelType);
    }
}
