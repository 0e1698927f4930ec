/*
 * Renders purchase order rows for a list, with subclasses supplying the count and the data for
 * each position. Each row shows the date, the total item count, an optional total amount, the
 * order number and a status label. It also shows a nested block of product views. getView passes
 * the row's data to a per-row InnerTiresListviewAdapter and then adds one freshly built view per
 * product into the row's MyLLAddViewOnLayoutView. The cancelled state comes from isOrderCancelled
 * in two places: the status label and the special-offer badge on the first product.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireOrdersBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireOrdersRecordsController;
import com.jalnetro.market.controller.TirePurchaseOrderListFragmentController;

import java.util.ArrayList;
import java.util.List;

public abstract class TireOrdersAdapter extends BaseAdapter {
    private static final String TAG = TireOrdersAdapter.class
            .getSimpleName();
    private int colorSuccess;
    private int colorCancel;
    protected RequestQueue mRequestQueue;
    protected TireOrdersRecordsController mController;
    protected TirePurchaseOrderListFragmentController mFragmentContrller;
    private LayoutInflater mLayoutInflater;

    /**
     * getCount returns this field directly, so subclasses must keep it matched to what getItem can
     * return.
     */
    protected int count;

    protected abstract GsonTireOrdersBean getEntry(int position);

    /**
     * Only the records controller is checked. When it is null nothing is set up, while a null
     * fragment controller is stored as is.
     */
    public TireOrdersAdapter(TireOrdersRecordsController controller, TirePurchaseOrderListFragmentController mFragmentContrller) {
        if (controller == null) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        this.mController = controller;
        this.mFragmentContrller = mFragmentContrller;
        // Both status colors are resolved once here and reused on every bind.
        colorCancel = mController.getResources().getColor(R.color.app_color_grey_999999);
        colorSuccess = mController.getResources().getColor(R.color.app_text_color_fd8a19);
    }

    @Override
    public abstract GsonTireOrdersBean.Data getItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonTireOrdersBean.Data currJsonData = getItem(position);
        ViewHolder mHolder = null;
        // Rows are inflated once and then recycled through the holder kept in the view tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tireorders,
                    parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // createDate must parse as a long; null or non-numeric text throws and fails the row.
        mHolder.tvDate.setText(StringUtils.TimeStamp2Date(
                Long.parseLong(currJsonData.createDate), "MM-dd"));
        // The total count sits inside an HTML font tag so that only the number is shown in the
        // accent color.
        mHolder.tvAllnumber.setText(Html.fromHtml("共 <font color='#fd8a19'>" + currJsonData.totalNum + "</font> 件商品"));
        // A null totalAmount hides the amount field. It is made visible again on the next non-null
        // bind, since the row view may be recycled.
        if (currJsonData.totalAmount == null) {
            mHolder.tvAllPrice.setVisibility(View.GONE);
        } else {
            mHolder.tvAllPrice.setVisibility(View.VISIBLE);
            mHolder.tvAllPrice.setText(Html.fromHtml("<font color='#fd8a19'>" + StringUtils.getFormattedNumberValue(currJsonData.totalAmount.doubleValue(), 2, false) + "元</font>"));
        }
        mHolder.tvOrderCode.setText("订单号:" + currJsonData.sn);
        // Orders that are not special offers always read "报货成功". Special offers read "已取消" in grey
        // when cancelType is non-blank, and "报货成功" otherwise. For example, isSpecialOffer true
        // with a non-blank cancelType gives "已取消" in colorCancel.
        if (!currJsonData.isSpecialOffer) {
            mHolder.orderStateTextView.setText("报货成功");
            mHolder.orderStateTextView.setTextColor(colorSuccess);
        } else {
            if (!isOrderCancelled(currJsonData.cancelType)) {
                mHolder.orderStateTextView.setText("报货成功");
                mHolder.orderStateTextView.setTextColor(colorSuccess);
            } else {
                mHolder.orderStateTextView.setText("已取消");
                mHolder.orderStateTextView.setTextColor(colorCancel);
            }
        }
        // The data must be set before the loop, because the inner adapter's count and views come
        // from it.
        mHolder.mInnerTiresListviewAdapter.setData(currJsonData);
        // Product views left from the recycled row's previous order are cleared before this
        // order's views are added.
        mHolder.llTires.removeAllViews();
        List<View> AddViewList = new ArrayList<>();
        // Each product view is built with a null convertView, so each call inflates a new view.
        for (int i = 0; i < mHolder.mInnerTiresListviewAdapter.getCount(); i++) {
            AddViewList.add(mHolder.mInnerTiresListviewAdapter.getView(i, null, mHolder.llTires));
        }
        mHolder.llTires.addViews(AddViewList);

        return convertView;
    }

    /**
     * Any non-blank cancelType counts as cancelled; null or blank means the order is not
     * cancelled.
     */
    private boolean isOrderCancelled(String cancelType) {
        return !StringUtils.isBlank(cancelType);
    }

    protected abstract void refreshData();

    /**
     * Used only as a view factory by the outer getView and never attached to a list. It uses the
     * outer mController for Glide and the outer isOrderCancelled for the badge.
     */
    public class InnerTiresListviewAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private GsonTireOrdersBean.Data mData;

        public InnerTiresListviewAdapter(TireOrdersRecordsController mController) {
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setData(GsonTireOrdersBean.Data data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 when either the order or its product array is null.
            return mData == null || mData.productList == null ? 0
                    : mData.productList.length;
        }

        @Override
        public GsonTireOrdersBean.Data.ProductList getItem(int position) {
            return mData.productList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GsonTireOrdersBean.Data.ProductList data = getItem(position);
            // A new view and holder are made on every call, with no recycling.
            View mView = mLayoutInflater.inflate(R.layout.item_tire_order_sub, parent, false);
            ViewHolder mHolder = new ViewHolder();
            mHolder.initView(mView);
            // Every product but the last shows a divider; with 2 products only position 0 shows
            // it.
            mHolder.divider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

            // image
            Glide
                    .with(mController)
                    .load(StringUtils.smallImageUrl(data.image))
                    .apply(GlideOptionUtils
                            .getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                    .into(mHolder.tire_logo_iv);
            // name
            mHolder.tire_name_tv.setText(data.name);
            // number
            mHolder.tire_number_tv.setText("×" + data.num);
            // special offer
            if (position == 0 && mData.isSpecialOffer) {
                // Only the first product of a special-offer order carries the badge. Its image
                // follows the order's cancelled state, the same rule the outer status label uses.
                mHolder.special_price_iv.setVisibility(View.VISIBLE);
                if (isOrderCancelled(mData.cancelType)) {
                    mHolder.special_price_iv.setImageResource(R.drawable.ic_special_price_cancel);
                } else {
                    mHolder.special_price_iv.setImageResource(R.drawable.ic_special_price_success);
                }
            } else {
                mHolder.special_price_iv.setVisibility(View.GONE);
            }
            // price
            if (data.price == null) {
                mHolder.tv_price.setVisibility(View.GONE);
            } else {
                mHolder.tv_price.setVisibility(View.VISIBLE);
                mHolder.tv_price.setText("¥" + StringUtils.getFormattedNumberValue(data.price.doubleValue(), 2, false) + "元/条");
            }
            return mView;
        }

        class ViewHolder {
            ImageView tire_logo_iv;
            TextView tire_name_tv;
            TextView tire_number_tv;
            ImageView special_price_iv;
            TextView tv_price;
            View divider;

            void initView(View convertView) {
                ImageView ico = (ImageView) convertView.findViewById(R.id.iv_tireicon);
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                this.tire_logo_iv = ico;
                this.tire_name_tv = tv_name;
                this.tire_number_tv = tv_number;
                divider = convertView.findViewById(R.id.divider);
                special_price_iv = (ImageView) convertView.findViewById(R.id.special_price_iv);
                tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Each inflated row holds its own inner adapter, created once in initView.
     */
    class ViewHolder {
        private TextView tvDate, tvOrderCode, tvAllnumber, tvAllPrice, orderStateTextView;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;

        public void initView(View mView) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
            tvAllnumber = (TextView) mView.findViewById(R.id.tv_allNumber);
            tvAllPrice = (TextView) mView.findViewById(R.id.tv_allPrice);
            orderStateTextView = (TextView) mView.findViewById(R.id.order_state_tv);
            llTires = (MyLLAddViewOnLayoutView) mView
                    .findViewById(R.id.ll_tires);
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(
                    mController);
        }
    }
}
