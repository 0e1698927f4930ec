/*
 * Base list adapter for choosing a tire model in a seller-show post, rendering each row as a tire
 * name and an image. Subclasses hold the data: they set count, supply the response bean for a list
 * position through getEntry, and map that position to an index in the bean's data array. getItem
 * combines the two to find a row's item, and refreshData is left to subclasses to reload that
 * data.
 */
package com.jalnetro.market.view.show.adapter;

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
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.view.tire.adaption.bean.GsonOldVersionTireInfoBean;
import com.jalnetro.market.view.tire.purchase.adapter.TirePurchaseAdapter;

public abstract class SellerShowPostSelectTireModelAdapter extends BaseAdapter {
    private static final String TAG = TirePurchaseAdapter.class.getSimpleName();
    /**
     * Row count returned by getCount; stays 0 until a subclass sets it.
     */
    protected int count;
    protected RequestQueue mRequestQueue;
    protected SellerShowPostSelectTireModelController mController;
    private LayoutInflater mLayoutInflater;

    public SellerShowPostSelectTireModelAdapter(SellerShowPostSelectTireModelController controller) {
        this.mLayoutInflater = LayoutInflater.from(controller);
        this.mRequestQueue = controller.getRequestQueue();
        this.mController = controller;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public GsonOldVersionTireInfoBean.Data getItem(int position) {
        // A null entry makes getItem return null; otherwise the subclass's mapping picks the
        // element of entry.data, so that index must fall within the array.
        GsonOldVersionTireInfoBean entry = getEntry(position);
        if (entry == null) return null;

        int jsonItemPositionOfTheListViewPosition = getJsonItemPositionOfTheListViewPosition(position);
        return entry.data[jsonItemPositionOfTheListViewPosition];
    }

    protected abstract GsonOldVersionTireInfoBean getEntry(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonOldVersionTireInfoBean.Data item = getItem(position);

        ViewHolder holder;
        // Rows are recycled: a new row is inflated and tagged with its holder only when there is
        // no convertView, otherwise the tagged holder is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_seller_show_post_select_tire, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.fullname);

        // Loads the small-size image url built from item.image, with request options built around
        // the default tire logo drawable.
        Glide.with(mController)
                .load(StringUtils.smallImageUrl(item.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(holder.ico);

        return convertView;
    }

    protected abstract int getJsonItemPositionOfTheListViewPosition(int position);

    public abstract void refreshData();

    // 轮胎列表 viewholder
    class ViewHolder {
        private ImageView ico;

        private TextView tvName;

        public void initView(View view) {
            ico = (ImageView) view.findViewById(R.id.iv_tireicon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
