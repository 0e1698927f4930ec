/*
 * Binds a dealer's tire purchase orders into rows, each showing the order date, the order number,
 * optional promotion lines and a nested block of product rows. Subclasses supply the data: they
 * set count and implement getItem and refreshData, and the outer getView pulls each order through
 * getItem. Every order row owns an InnerTiresListviewAdapter, held in its ViewHolder. On each bind
 * the order is handed to that adapter, which inflates one fresh view per product, and those views
 * are placed into the row's MyLLAddViewOnLayoutView. The controller passed in is the Context for
 * inflation and image loading, and it also supplies the RequestQueue.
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
import com.jalnetro.market.view.tire.order.bean.TireOrderTypeEnum;
import com.jalnetro.market.view.tire.order.controller.TireDealerInvoiceListFragmentController;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.storage.bean.GsonTireStoragesBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class TireDealerInvoiceAdapter extends BaseAdapter {
    private final static String TAG = TireOrdersAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;

    protected TireOrdersRecordsController mController;
    protected TireDealerInvoiceListFragmentController mFragmentContrller;

    protected RequestQueue mRequestQueue;
    protected abstract GsonTireStoragesBean getEntry(int position);

    /**
     * Row count reported by getCount. Nothing here updates it, so subclasses must keep it in step
     * with the positions getItem can answer.
     */
    protected int count;

    private GsonTireStoragesBean storagesBean = null;

    /**
     * With either argument null the constructor returns early and leaves the inflater, the queue
     * and both controllers unset.
     */
    public TireDealerInvoiceAdapter(TireOrdersRecordsController controller, TireDealerInvoiceListFragmentController fragmentContrller) {
        if (controller == null || fragmentContrller == null) {
            return;
        }

        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        mController = controller;
        mFragmentContrller = fragmentContrller;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonTireStoragesBean.Data getItem(int postion);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    protected abstract void refreshData();

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        GsonTireStoragesBean.Data entry = getItem(position);
        // Rows are recycled: a fresh row is inflated, and its ViewHolder stored as the tag, only
        // when the list has no view to reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_dealer_invoice, parent, false);

            holder = new ViewHolder();
            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Promotion entries are joined with newlines, so two entries show as two lines. An empty
        // or null list hides the whole block.
        if (CollectionUtils.isEmpty(entry.fullCGPromotion)) {
            holder.promotionInfoView.setVisibility(View.GONE);
        } else {
            holder.promotionInfoView.setVisibility(View.VISIBLE);
            holder.promotionTextView.setText(StringUtils.joinStrings(entry.fullCGPromotion, "\n"));
        }

        // createDate must be a numeric string, or Long.parseLong throws NumberFormatException.
        // Only the month and day are shown.
        holder.tvDate.setText(StringUtils.TimeStamp2Date(Long.parseLong(entry.createDate), "MM-dd"));
        holder.tvOrderCode.setText("订单号:" + entry.purchOrderSn);
        holder.mInnerTiresListviewAdapter.setData(entry);
        // Old product views are removed first because a recycled row still holds the previous
        // order's children. The inner adapter is passed null and builds new views, so each bind
        // produces a complete new set.
        holder.llTires.removeAllViews();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < holder.mInnerTiresListviewAdapter.getCount(); i++) {
            views.add(holder.mInnerTiresListviewAdapter.getView(i, null, holder.llTires));
        }
        holder.llTires.addViews(views);

        return convertView;
    }

    class ViewHolder {
        private TextView tvDate;
        private TextView tvOrderCode;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;

        private View promotionInfoView;
        private TextView promotionTextView;

        public void initView(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) view.findViewById(R.id.tv_orderCode);
            llTires = (MyLLAddViewOnLayoutView) view.findViewById(R.id.ll_tires);
            // Each order row gets its own product adapter, which is reused for every order later
            // bound to that row.
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(mController);

            promotionInfoView = view.findViewById(R.id.promotion_info_view);
            promotionTextView = (TextView) view.findViewById(R.id.promotion_tv);
        }
    }

    /**
     * Adapts one order's productList array. The outer getView drives it directly; it is not
     * attached to a list view.
     */
    public class InnerTiresListviewAdapter extends BaseAdapter {

        private GsonTireStoragesBean.Data mData;
        private LayoutInflater mLayoutInflater;

        public InnerTiresListviewAdapter(TireOrdersRecordsController controller) {
            mLayoutInflater = LayoutInflater.from(controller);
        }

        public void setData(GsonTireStoragesBean.Data data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null order or a null product array counts as zero products, so the outer loop adds
            // no views.
            if (mData != null && mData.productList != null) {
                return mData.productList.length;
            }
            return 0;
        }

        @Override
        public GsonTireStoragesBean.Data.ProductList getItem(int position) {
            // Indexes the array directly, so position must be below getCount.
            return mData.productList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GsonTireStoragesBean.Data.ProductList itemData = getItem(position);
            // A new row is inflated on every call and convertView is ignored. Because of that, a
            // visibility set in one branch below never has to be reset in the other.
            convertView = mLayoutInflater.inflate(R.layout.item_tire_dealer_invoice_sub, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.initView(convertView);

            // Only the last row hides its divider: with 3 products, positions 0 and 1 show it and
            // position 2 does not.
            holder.divider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

            Glide.with(mController)
                    .load(StringUtils.smallImageUrl(itemData.image))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                    .into(holder.tire_logo_iv);

            holder.tire_name_tv.setText(itemData.name);
            holder.tire_number_tv.setText("× " + itemData.num);

            // The activity title and number belong to the order, so every product row of that
            // order shows the same text. With title "A" and number "7" the text is "A(编号7)"; with
            // a blank number it is just "A".
            if (StringUtils.isBlank(mData.activeSn) && StringUtils.isBlank(mData.activeTitle)) {
                holder.active_info.setVisibility(View.GONE);

            } else {
                holder.active_info.setVisibility(View.VISIBLE);

                holder.active_info.setText(StringUtils.nullStrToEmpty(mData.activeTitle) +
                        (StringUtils.isBlank(mData.activeSn) ? "" : ("(编号" + mData.activeSn + ")")));
            }

            // For super-special orders the price is set INVISIBLE rather than GONE, which keeps
            // the space it takes in the layout.
            if (TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.superSpecialOffer) {
                holder.tv_price.setVisibility(View.INVISIBLE);
                holder.tv_price.setText("");
            } else {
                holder.tv_price.setText("¥ " + StringUtils.getFormattedNumberValue(itemData.price, 2, false));
            }

            // Only the first product row carries the badge, and only for the two special-offer
            // types: specialOffer shows the success icon and superSpecialOffer the ultra one.
            if (position == 0 && (TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.superSpecialOffer || TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.specialOffer)) {
                holder.special_price_iv.setVisibility(View.VISIBLE);
                holder.special_price_iv.setImageResource(TireOrderTypeEnum.getTireOrderTypeEnum(mData.orderType) == TireOrderTypeEnum.specialOffer ? R.drawable.ic_special_price_success : R.drawable.ic_ultra_special_price_success);
            } else {
                holder.special_price_iv.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView tire_logo_iv;
            TextView tire_name_tv;
            TextView tire_number_tv;
            TextView tv_price;
            ImageView special_price_iv;
            View divider;
            TextView active_info;

            void initView(View convertView) {
                tire_logo_iv = (ImageView) convertView.findViewById(R.id.iv_tireicon);
                tire_name_tv = (TextView) convertView.findViewById(R.id.tv_name);
                tire_number_tv = (TextView) convertView.findViewById(R.id.tv_number);
                tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                special_price_iv = (ImageView) convertView.findViewById(R.id.special_price_iv);
                divider = convertView.findViewById(R.id.divider);
                active_info = (TextView) convertView.findViewById(R.id.active_info);
            }
        }
    }

}
