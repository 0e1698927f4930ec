/*
 * Abstract list adapter that shows tire models, each row with a name and a thumbnail. Rows are not
 * stored here: subclasses set count, return the GsonTirePurchaseListBean holding a given list
 * position through getEntry, and map that position to an index in the bean's data array, which
 * getItem combines into one lookup. getView recycles row views through a ViewHolder kept in the
 * view's tag and binds the item's fullname and image.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowPostSelectTireModelController;

public abstract class SellerShowPostSelectTireModelAdapter extends BaseAdapter {
    private static final String TAG = TirePurchaseAdapter.class.getSimpleName();
    protected RequestQueue mRequestQueue;
    private LayoutInflater mLayoutInflater;
    protected SellerShowPostSelectTireModelController mController;

    /**
     * Row total reported by getCount; subclasses must keep it in step with the beans they return,
     * since getItem indexes their data arrays directly.
     */
    protected int count;

    public SellerShowPostSelectTireModelAdapter(SellerShowPostSelectTireModelController controller) {
        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        mController = controller;
    }

    @Override
    public GsonTirePurchaseListBean.Data getItem(int position) {
        // Two-step lookup: first the bean that holds this row, then the row's index within that
        // bean's data array.
        GsonTirePurchaseListBean entry = getEntry(position);
        if (entry == null) {
            return null;
        }
        int itempos = getJsonItemPositionOfTheListViewPosition(position);
        return entry.data[itempos];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonTirePurchaseListBean.Data item = getItem(position);

        // Fills an unset buyCount with 1 on the item object itself, so any other code reading the
        // same item afterwards sees 1 instead of null.
        if (item.buyCount == null) {
            item.buyCount = 1;
        }
        ViewHolder mHolder;
        // Inflate and look up child views only for a new row; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_seller_show_post_select_tire, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvName.setText(item.fullname);
        // Loads the small-image URL built by StringUtils into the icon, using request options
        // built around the default tire logo drawable.
        Glide.with(mController).load(StringUtils.smallImageUrl(item.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(mHolder.ico);
        return convertView;
    }

    @Override
    public int getCount() {
        return count;
    }

    public abstract void refreshData();

    protected abstract GsonTirePurchaseListBean getEntry(int position);

    protected abstract int getJsonItemPositionOfTheListViewPosition(int position);

    class ViewHolder {
        private ImageView ico;
        private TextView tvName;

        public void initView(View mView) {
            this.ico = (ImageView) mView.findViewById(R.id.iv_tireicon);
            this.tvName = (TextView) mView.findViewById(R.id.tv_name);
        }
    }
}
