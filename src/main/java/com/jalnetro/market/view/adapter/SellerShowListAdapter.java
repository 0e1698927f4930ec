/*
 * Abstract base adapter for seller-show lists: subclasses supply the item beans and the row count,
 * and a shared SellerShowUtils instance binds each bean into a recycled row view. The adapter also
 * receives callbacks through SellerShowAdapterInterface when a row is shared or liked. It then
 * updates that row's bean in place and redraws the list.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.common.utils.SellerShowUtils;
import com.jalnetro.market.controller.SellerShowListController;

/**
 * 晒单的ListView的Adapter的基类
 */

public abstract class SellerShowListAdapter extends BaseAdapter implements SellerShowUtils.SellerShowAdapterInterface {

    private static final String TAG = SellerShowListAdapter.class.getSimpleName();
    private SellerShowUtils mSellerShowUtils;
    protected SellerShowListController mController;
    protected LayoutInflater mLayoutInflater;
    /**
     * Row count returned by getCount. Subclasses must keep it in step with the data behind
     * getItem, because rows beyond it are never requested and getView uses it to find the last
     * row.
     */
    protected int count = 0;
    protected RequestQueue mRequestQueue;

    public SellerShowListAdapter(SellerShowListController controller) {
        this.mController = controller;
        if (mController != null) {
            mSellerShowUtils = SellerShowUtils.getInstance(mController, mController, this);
            this.mLayoutInflater = LayoutInflater.from(mController);
            mRequestQueue = controller.getRequestQueue();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    public abstract GsonSellerShowListBean getEntry(int position);

    @Override
    public abstract GsonUniversalSellerShowListDataBean getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GsonUniversalSellerShowListDataBean bean = getItem(position);

        // Inflate and attach a view holder only for a fresh view; a recycled convertView already
        // carries its holder as the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_detail, parent, false);
            SellerShowUtils.UniversalSellerShowViewHolder holder = new SellerShowUtils.UniversalSellerShowViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }
        SellerShowUtils.UniversalSellerShowViewHolder holder = (SellerShowUtils.UniversalSellerShowViewHolder) convertView
                .getTag();
        // The third argument is true for every row except the last. For example, with count 5,
        // rows 0 to 3 pass true and row 4 passes false.
        mSellerShowUtils.writeDataToViewItem(holder, bean, position < getCount() - 1, position);
        return convertView;
    }

    /**
     * Drops the binding helper. getView must not run after this, because it calls the helper
     * without a null check.
     */
    public void release() {
        mSellerShowUtils = null;
    }

    @Override
    public void onItemShareSuccess(int position) {
        // Marks the row as shared, adds one to its local share count fx, then redraws.
        // onItemShareSuccessSetNewCount below replaces fx with a given total instead.
        getItem(position).hasUserShared = true;
        getItem(position).fx += 1;
        notifyDataSetChanged();
    }

    @Override
    public void onItemPlusSuccess(int position, boolean isPlus, int plusNum) {
        // Stores the new like state and replaces dz with the total passed in, rather than adding
        // to it.
        getItem(position).hasUserPlused = isPlus;
        getItem(position).dz = plusNum;
        notifyDataSetChanged();
    }

    @Override
    public void onItemShareSuccessSetNewCount(int position, int shareNum) {
        getItem(position).fx = shareNum;
        notifyDataSetChanged();
    }


}
