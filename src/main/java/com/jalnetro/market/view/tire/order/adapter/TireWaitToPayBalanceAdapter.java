/*
 * Builds the list rows for tire orders waiting for their final balance to be paid. Subclasses
 * supply the row count through the protected count field plus getItem, and getView binds each
 * row's date, order number, promotion lines and product list. The product views come from a
 * per-row InnerTiresListviewAdapter and are added to a custom LinearLayout, not to a ListView.
 * Each row ends with a footer: a refund note for cancelled orders, a paid or unpaid summary with a
 * pay action for the two special-offer types, or nothing for other types.
 */
package com.jalnetro.market.view.tire.order.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.order.bean.GsonTireWaitToPayBalanceBean;
import com.jalnetro.market.view.tire.order.bean.TireOrderTypeEnum;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.order.controller.TireWaitToPayBalanceListFragmentController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 描述：待付尾款
 */

public abstract class TireWaitToPayBalanceAdapter extends BaseAdapter {
    private static final String TAG = TireOrdersAdapter.class.getSimpleName();
    /**
     * Taken from the controller and exposed to subclasses; nothing in this class uses it.
     */
    protected RequestQueue mRequestQueue;
    private LayoutInflater mLayoutInflater;
    protected TireOrdersRecordsController mController;
    protected TireWaitToPayBalanceListFragmentController mFragmentContrller;

    /**
     * getCount returns this value, and getView calls getItem for each position below it, so
     * subclasses must keep it in step with the items they can return.
     */
    protected int count;

    private GsonTireWaitToPayBalanceBean gsonTireWaitToPayBalanceBean = null;

    /**
     * If either controller is null, the constructor returns before setting any field, so the
     * inflater and controllers stay null.
     */
    public TireWaitToPayBalanceAdapter(TireOrdersRecordsController controller, TireWaitToPayBalanceListFragmentController fragmentController) {
        if (controller == null || fragmentController == null)
            return;

        // The controller is passed where a Context is expected, so it also serves as the Context
        // for inflation and for the Glide loads below.
        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        this.mController = controller;
        this.mFragmentContrller = fragmentController;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonTireWaitToPayBalanceBean.Data getItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final GsonTireWaitToPayBalanceBean.Data data = getItem(position);
        // Standard recycling: a new row is inflated and its holder stored as the tag only when
        // there is no view to reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_wait_to_pay_balance, parent,false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvDate.setText(data.createDate);
        holder.tvOrderCode.setText("订单号:"+data.purchOrderSn);

        // isEmpty is true for a null or empty list; otherwise the entries are joined one per line,
        // e.g. ["A","B"] shows as "A\nB".
        if (CollectionUtils.isEmpty(data.fullCGPromotion)) {
            holder.promotionInfoView.setVisibility(View.GONE);
        } else {
            holder.promotionInfoView.setVisibility(View.VISIBLE);
            holder.promotionTextView.setText(StringUtils.joinStrings(data.fullCGPromotion,"\n"));
        }

        // The holder's own inner adapter gets this order's products, and the layout is cleared
        // first because a recycled row still holds the previous order's product views.
        holder.mInnerTiresListviewAdapter.setData(data);
        holder.llTires.removeAllViews();

        List<View> viewList = new ArrayList<>();
        // Passing null as convertView makes the inner adapter inflate a fresh view for each
        // product.
        for (int i = 0; i < holder.mInnerTiresListviewAdapter.getCount(); i++) {
            viewList.add(holder.mInnerTiresListviewAdapter.getView(i, null, holder.llTires));
        }

        holder.llTires.addViews(viewList);

        // The footer is made visible on every bind because an earlier default-type bind may have
        // hidden it on this recycled view.
        holder.specialPriceOrderView.setVisibility(View.VISIBLE);

        // Cancellation is checked before order type. The no-op listener replaces any pay listener
        // left from an earlier bind, and the early return skips the type switch.
        if (this.isOrderCancelled(data.cancelType)) {
            holder.specialPriceOrderView.setOnClickListener(v -> {;});
            holder.infoButton.setVisibility(View.GONE);
            holder.infoTextView.setText("如有支付的金额与返利，将原路退回");
            return convertView;
        }

        // Only the two special-offer types keep the footer. In the default case it is hidden,
        // while its listener and button keep whatever an earlier bind set.
        switch (TireOrderTypeEnum.getTireOrderTypeEnum(data.orderType)) {
            case specialOffer:
                writeSpecialPriceInfo(data,holder);
                break;
            case superSpecialOffer:
                writeUltraSpecialPriceInfo(data,holder);
                break;
            default:
                holder.specialPriceOrderView.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }


    /**
     * Paid orders show the rebate and the amount paid, total minus rebate: total 1000 with rebate
     * 100 shows 900.00. Unpaid orders show the balance still due, total minus rebate minus paid
     * deposit: 1000 - 100 - 200 = 700.00. Tapping anywhere on the footer calls goToPayLeftBalance
     * with the order's sn.
     */
    private void writeSpecialPriceInfo(final GsonTireWaitToPayBalanceBean.Data data, ViewHolder holder) {
        if (data.specialOfferInfo.isPaid) {
            holder.specialPriceOrderView.setOnClickListener(v -> {;});
            holder.infoButton.setVisibility(View.GONE);

            holder.infoTextView.setText("已付款" + "(" + "返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate,2, false)  + ","  +'支'+ "付" + "¥" +StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate,2, false)  + ")");

        } else {
            holder.specialPriceOrderView.setOnClickListener(v -> {
                if (mController != null) {
                    mController.goToPayLeftBalance(data.sn);
                }
            });

            holder.infoButton.setVisibility(View.VISIBLE);
            holder.infoButton.setBackgroundResource(R.drawable.fragment_tire_purchase_order_pay_button_background_sel);
            holder.infoButton.setText("去付余款");

            holder.infoTextView.setText("待付款" + "(" + "返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate,2, false)  + ","  +'还'+ "需付" + "¥" +StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate-data.specialOfferInfo.paidDeposit,2, false)  + ")");
        }
    }

    /**
     * Works like writeSpecialPriceInfo, except the unpaid balance does not subtract a deposit:
     * total 1000 with rebate 100 shows 900.00 due.
     */
    private void writeUltraSpecialPriceInfo(final GsonTireWaitToPayBalanceBean.Data data, ViewHolder holder) {
        if (data.specialOfferInfo.isPaid) {
            holder.specialPriceOrderView.setOnClickListener(v -> {;});
            holder.infoButton.setVisibility(View.GONE);

            holder.infoTextView.setText("已付款" + "(" + "返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate,2, false)  + ","  +'支'+ "付" + "¥" +StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate,2, false)  + ")");

        } else {
            holder.specialPriceOrderView.setOnClickListener(v -> {
                if (mController != null) {
                    mController.goToPayLeftBalance(data.sn);
                }
            });
            holder.infoButton.setVisibility(View.VISIBLE);
            holder.infoButton.setBackgroundResource(R.drawable.fragment_tire_purchase_order_pay_button_background_sel);
            holder.infoButton.setText("去付余款");

            holder.infoTextView.setText("待付款" + "(" + "返利抵" + "¥" + StringUtils.getFormattedNumberValue(data.specialOfferInfo.usedRebate,2, false)  + ","  +'还'+ "需付" + "¥" +StringUtils.getFormattedNumberValue(data.totalAmount - data.specialOfferInfo.usedRebate,2, false)  + ")");
        }
    }

    /**
     * An order counts as cancelled whenever cancelType is not blank, whatever its value.
     */
    private boolean isOrderCancelled(String cancelType) {
        return !StringUtils.isBlank(cancelType);
    }


    /**
     * Abstract hook for subclasses; this class never calls it.
     */
    protected abstract void refreshData();

    /**
     * Abstract hook for subclasses; this class never calls it.
     */
    protected abstract GsonTireWaitToPayBalanceBean getEntry(int position);

    /**
     * Created once per inflated row and kept as its tag, so view lookups are not repeated when the
     * row is reused.
     */
    class ViewHolder {
        private TextView tvDate;
        private TextView tvOrderCode;
        private MyLLAddViewOnLayoutView llTires;

        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;

        //特价单/至尊特价单
        private TextView infoTextView;
        private TextView infoButton;
        private View specialPriceOrderView;

        //优惠信息
        private View promotionInfoView;
        private TextView promotionTextView;

        public void initView(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) view.findViewById(R.id.tv_orderCode);
            llTires = (MyLLAddViewOnLayoutView)view.findViewById(R.id.ll_tires);
            // Each holder gets its own inner adapter, so rows never share product data.
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(mController);
            infoTextView = (TextView)view.findViewById(R.id.info_tv);
            infoButton = (TextView)view.findViewById(R.id.info_btn);
            specialPriceOrderView = (View)view.findViewById(R.id.special_price_order_view);
            promotionInfoView = (View)view.findViewById(R.id.promotion_info_view);
            promotionTextView = (TextView)view.findViewById(R.id.promotion_tv);
        }
    }

    //商品列表
    public class InnerTiresListviewAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        private GsonTireWaitToPayBalanceBean.Data mData;

        public InnerTiresListviewAdapter(TireOrdersRecordsController controller) {
            mLayoutInflater = LayoutInflater.from(controller);
        }

        public void setData(GsonTireWaitToPayBalanceBean.Data data) {
            mData = data;
            // No observer is registered here, so the outer getView rebuilds the product views
            // itself after this call.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns zero when there is no data or no product array, so the outer loop adds no
            // product views.
            if (mData == null || mData.productList == null)
                return 0;
            return mData.productList.length;
        }

        @Override
        public GsonTireWaitToPayBalanceBean.Data.ProductList getItem(int position) {
            // Indexes the array without a bounds check; callers stay below getCount.
            return mData.productList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder","SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final GsonTireWaitToPayBalanceBean.Data.ProductList data = getItem(position);
            // Always inflates a new view and ignores convertView, which is why the ViewHolder lint
            // warning is suppressed.
            View view = mLayoutInflater.inflate(R.layout.item_tire_dealer_invoice_sub, parent,false);
            holder = new ViewHolder();
            holder.initView(view);
            // The divider shows on every product but the last: with three products, positions 0
            // and 1 show it and position 2 hides it.
            holder.divider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

            // Loads the small-image URL with the default tire logo passed through the basic
            // request options.
            Glide.with(mController)
                    .load(StringUtils.smallImageUrl(data.image))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                    .into(holder.tire_logo_iv);

            holder.tire_name_tv.setText(data.name);
            holder.tire_number_tv.setText("× " + data.num);
            // Super-special orders hide the unit price. INVISIBLE keeps its layout space, so rows
            // line up with other order types.
            if (TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.superSpecialOffer) {
                holder.tv_price.setVisibility(View.INVISIBLE);
                holder.tv_price.setText("");
            } else {
                holder.tv_price.setText("¥ " + StringUtils.getFormattedNumberValue(data.price,2, false));
            }

            // The activity line is hidden only when both title and sn are blank. Title "X" with sn
            // "12" shows "X(编号12)"; a null title with sn "12" shows "(编号12)".
            if (StringUtils.isBlank(data.activeSn) && StringUtils.isBlank(data.activeTitle)) {
                holder.active_info.setVisibility(View.GONE);
            } else {
                holder.active_info.setVisibility(View.VISIBLE);
                holder.active_info.setText(StringUtils.nullStrToEmpty(data.activeTitle) + (StringUtils.isBlank(data.activeSn) ? "" : "(编号"+ data.activeSn+")"));
            }

            // The special-price badge appears only on the first product and only for the two
            // special-offer types, with a different image for each.
            if (position == 0 && (TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.superSpecialOffer || TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.specialOffer)) {
                holder.special_price_iv.setVisibility(View.VISIBLE);
                holder.special_price_iv.setImageResource(TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.specialOffer ? R.drawable.ic_special_price_success : R.drawable.ic_ultra_special_price_success);
            } else {
                holder.special_price_iv.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Unlike the outer holder, this one is never stored as a tag; a new one is built for every
         * inflated product view.
         */
        class ViewHolder {

            ImageView tire_logo_iv;
            TextView tire_name_tv;
            TextView tire_number_tv;
            TextView tv_price;

            void initView(View view) {
                tire_logo_iv = (ImageView) view.findViewById(R.id.iv_tireicon);
                tire_name_tv = (TextView) view.findViewById(R.id.tv_name);
                tire_number_tv = (TextView) view.findViewById(R.id.tv_number);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                special_price_iv = (ImageView) view.findViewById(R.id.special_price_iv);
                divider = view.findViewById(R.id.divider);
                active_info = (TextView) view.findViewById(R.id.active_info);
            }

            ImageView special_price_iv;
            View divider;
            TextView active_info;

        }
    }
}
