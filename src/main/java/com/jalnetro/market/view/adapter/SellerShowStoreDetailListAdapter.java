/*
 * Abstract adapter for a store's seller-show list, where subclasses supply count, getItem and
 * getEntry. Row binding is delegated to a SellerShowUtils instance that receives this adapter as
 * its SellerShowAdapterInterface. The share and plus callbacks it reports back update the item's
 * fields in place and redraw the list, and release drops the helper.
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
import com.jalnetro.market.controller.SellerShowStoreDetailController;

public abstract class SellerShowStoreDetailListAdapter extends BaseAdapter implements SellerShowUtils.SellerShowAdapterInterface {
    private static final String TAG = SellerShowStoreDetailListAdapter.class.getSimpleName();
    protected RequestQueue mRequestQueue;
    protected SellerShowStoreDetailController mController;
    protected LayoutInflater mLayoutInflater;

    protected int count = 0;

    private SellerShowUtils mSellerShowUtils;

    public SellerShowStoreDetailListAdapter(SellerShowStoreDetailController controller) {
        this.mController = controller;
        // With a null controller the helper, inflater and request queue all stay null.
        if (mController != null) {
            mSellerShowUtils = SellerShowUtils.getInstance(mController, mController, this);
            this.mLayoutInflater = LayoutInflater.from(controller);
            this.mRequestQueue = controller.getRequestQueue();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonUniversalSellerShowListDataBean getItem(int position);

    public abstract GsonSellerShowListBean getEntry(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonUniversalSellerShowListDataBean item = getItem(position);

        SellerShowUtils.UniversalSellerShowViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_seller_show_store_detail, parent, false);
            mHolder = new SellerShowUtils.UniversalSellerShowViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (SellerShowUtils.UniversalSellerShowViewHolder) convertView.getTag();
        }
        // The third argument is true for every row but the last: with count 5, rows 0 to 3 pass
        // true and row 4 passes false.
        mSellerShowUtils.writeDataToViewItem(mHolder, item, position < (getCount() - 1), position);

        return convertView;
    }

    /**
     * getView reaches writeDataToViewItem through this field, so call this only once the list no
     * longer binds rows.
     */
    public void release() {
        mSellerShowUtils = null;
    }

    @Override
    public void onItemShareSuccess(int position) {
        // Marks the item as shared and raises its fx counter by one, e.g. 7 becomes 8. The
        // callbacks change the object returned by getItem, so subclasses must return the same
        // stored object each time for the change to survive the redraw.
        getItem(position).hasUserShared = true;
        getItem(position).fx = getItem(position).fx + 1;
        notifyDataSetChanged();
    }

    @Override
    public void onItemPlusSuccess(int position, boolean isPlusOne, int newCount) {
        // Unlike the share case, the new count comes from the caller rather than being computed
        // here.
        getItem(position).hasUserPlused = isPlusOne;
        getItem(position).dz = newCount;
        notifyDataSetChanged();
    }

    @Override
    public void onItemShareSuccessSetNewCount(int position, int data) {
        // Overwrites fx with the given value instead of adding one.
        getItem(position).fx = data;
        notifyDataSetChanged();
    }
}
