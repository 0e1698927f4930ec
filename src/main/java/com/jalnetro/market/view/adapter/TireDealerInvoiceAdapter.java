/*
 * Renders dealer invoice rows for a list, with subclasses supplying the row count and the data
 * behind each position. Each row shows a date, an order number and a nested block of product
 * views. getView hands the row's data to a per-row InnerTiresListviewAdapter and then asks that
 * adapter for one fresh view per product. It clears the row's MyLLAddViewOnLayoutView container
 * and fills it with those views on every bind. Row views are recycled through a ViewHolder stored
 * in the view tag, but product views are inflated anew each time.
 */
package com.jalnetro.market.view.adapter;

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
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireDealerInvoiceListFragmentController;
import com.jalnetro.market.controller.TireOrdersRecordsController;

import java.util.ArrayList;
import java.util.List;

public abstract class TireDealerInvoiceAdapter extends BaseAdapter {
    private static final String TAG = TireOrdersAdapter.class
            .getSimpleName();
    protected RequestQueue mRequestQueue;
    protected TireOrdersRecordsController mController;
    protected TireDealerInvoiceListFragmentController mFragmentContrller;
    private GsonTireStoragesBean GsonTireStoragesBean = null;
    private LayoutInflater mLayoutInflater;

    /**
     * getCount returns this field as is, so subclasses must keep it in step with the positions
     * getItem can serve.
     */
    protected int count;

    protected abstract GsonTireStoragesBean getEntry(int position);

    /**
     * Both controllers are required; if either is null the constructor returns at once and sets no
     * field.
     */
    public TireDealerInvoiceAdapter(TireOrdersRecordsController controller, TireDealerInvoiceListFragmentController mFragmentContrller) {
        if (controller == null || mFragmentContrller == null) {
            return;
        }
        // The records controller doubles as the Context for inflation here and for Glide in the
        // inner adapter.
        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        this.mController = controller;
        this.mFragmentContrller = mFragmentContrller;
    }

    /**
     * Subclasses return the row data for a position; getView reads createDate, purchOrderSn and
     * productList from it.
     */
    @Override
    public abstract GsonTireStoragesBean.Data getItem(int position);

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
        GsonTireStoragesBean.Data currJsonData = getItem(position);
        ViewHolder mHolder = null;
        // A new row is inflated and given its holder only once; a recycled row gets its holder
        // back from the tag, so the tag and holder types must match.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_dealer_invoice, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // createDate must be a numeric string; a null or non-numeric value makes Long.parseLong
        // throw and fails the whole row.
        mHolder.tvDate.setText(StringUtils.TimeStamp2Date(
                Long.parseLong(currJsonData.createDate), "MM-dd"));
        mHolder.tvOrderCode.setText("订单号:" + currJsonData.purchOrderSn);
        // setData runs before the loop below, because getCount and getView on the inner adapter
        // read the data it stores.
        mHolder.mInnerTiresListviewAdapter.setData(currJsonData);
        // A recycled holder still holds the previous row's product views, so they are removed
        // before the new ones are added.
        mHolder.llTires.removeAllViews();
        List<View> AddViewList = new ArrayList<>();
        // Passing null as convertView makes the inner adapter build a new view each time. For
        // example, a row with 3 products adds 3 views in order.
        for (int i = 0; i < mHolder.mInnerTiresListviewAdapter.getCount(); i++) {
            AddViewList.add(mHolder.mInnerTiresListviewAdapter.getView(i, null, mHolder.llTires));
        }
        mHolder.llTires.addViews(AddViewList);

        return convertView;
    }

    protected abstract void refreshData();


    /**
     * Not attached to any list widget; the outer getView uses it only as a factory for product
     * views. As a non-static inner class it reaches the outer mController for Glide.
     */
    public class InnerTiresListviewAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private GsonTireStoragesBean.Data mData;

        public InnerTiresListviewAdapter(TireOrdersRecordsController mController) {
            mLayoutInflater = LayoutInflater.from(mController);
        }

        public void setData(GsonTireStoragesBean.Data data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A missing data object or a missing product array both give 0, so the outer loop adds
            // no product views.
            return mData == null || mData.productList == null ? 0
                    : mData.productList.length;
        }

        @Override
        public GsonTireStoragesBean.Data.ProductList getItem(int position) {
            return mData.productList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call inflates a new view with its own holder, so nothing here is recycled.
         */
        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GsonTireStoragesBean.Data.ProductList data = getItem(position);
            View mView = mLayoutInflater.inflate(R.layout.item_tire_dealer_invoice_sub, parent, false);
            ViewHolder mHolder = new ViewHolder();
            mHolder.initView(mView);
            // The divider shows under every product but the last. With 3 products, positions 0 and
            // 1 show it and position 2 hides it.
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
            mHolder.tire_number_tv.setText("× " + data.num);
            // 单价
            mHolder.tv_price.setText("¥ " + StringUtils.getFormattedNumberValue(data.price, 2, false));
            // Only the first product of a special-offer invoice gets the badge; every other
            // product hides it, so no stale badge is left visible.
            if (position == 0 && mData.isSpecialOffer) {
                mHolder.special_price_iv.setVisibility(View.VISIBLE);
                mHolder.special_price_iv.setImageResource(R.drawable.ic_special_price_success);
            } else {
                mHolder.special_price_iv.setVisibility(View.GONE);
            }
            return mView;
        }

        class ViewHolder {
            ImageView tire_logo_iv;
            TextView tire_name_tv;
            TextView tire_number_tv;
            TextView tv_price;
            ImageView special_price_iv;
            View divider;

            void initView(View convertView) {
                tire_logo_iv = (ImageView) convertView.findViewById(R.id.iv_tireicon);
                tire_name_tv = (TextView) convertView.findViewById(R.id.tv_name);
                tire_number_tv = (TextView) convertView.findViewById(R.id.tv_number);
                tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                special_price_iv = (ImageView) convertView.findViewById(R.id.special_price_iv);
                divider = convertView.findViewById(R.id.divider);
            }
        }
    }


    /**
     * Each inflated row owns one inner adapter, created in initView and reused each time the row
     * is rebound.
     */
    class ViewHolder {
        private TextView tvDate, tvOrderCode;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;

        public void initView(View mView) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
            llTires = (MyLLAddViewOnLayoutView) mView
                    .findViewById(R.id.ll_tires);
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(
                    mController);
        }
    }
}
