/*
 * RecyclerView adapter for a store's seller-show list, with an optional header view in front of
 * the shows. Subclasses provide count and the items through getItem. When a header is set, every
 * list position is shifted by one, so the adapter subtracts one before asking for an item and adds
 * one to the count. Binding each show row is handed to a shared SellerShowUtils instance, which
 * also receives this adapter.
 */
package com.jalnetro.market.view.show.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.show.bean.GsonSellerShowListBean;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.common.holder.UniversalHeaderAndFootViewHolder;
import com.jalnetro.market.view.show.common.holder.UniversalSellerShowViewHolder;
import com.jalnetro.market.view.show.common.util.SellerShowUtils;
import com.jalnetro.market.view.show.controller.SellerShowStoreDetailController;

public abstract class SellerShowStoreDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SellerShowUtils.SellerShowAdapterInterface, SellerShowUtils.OnDeleteShowCallbackListener {
    private static final String TAG = "SellerShowStoreDetailListAdapter";
    /**
     * Passed unchanged to SellerShowUtils for each bound row; subclasses are the ones that assign
     * it.
     */
    protected String LOGIN_STORE_ID;
    protected int count = 0;
    /**
     * Header shown at position 0 when not null. Item count, view types and item lookup all depend
     * on it, so it has to be set before the list is laid out.
     */
    protected View headerView;
    protected SellerShowStoreDetailController mController;
    protected LayoutInflater mLayoutInflater;
    protected RequestQueue mRequestQueue;
    private SellerShowUtils mSellerShowUtils;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public SellerShowStoreDetailListAdapter(SellerShowStoreDetailController controller) {
        this.mController = controller;
        // A null controller leaves the utils, inflater and request queue unset.
        if (this.mController == null) return;
        this.mSellerShowUtils = SellerShowUtils.getInstance(mController, mController, this);
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.mRequestQueue = controller.getRequestQueue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.HEADER_VIEW) {
            return new UniversalHeaderAndFootViewHolder(headerView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_detail, parent, false);
            return new UniversalSellerShowViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UniversalSellerShowViewHolder) {
            // With a header, adapter position 2 maps to item 1. The third argument is true for
            // every row except the last adapter position.
            mSellerShowUtils.writeDataToViewItem((UniversalSellerShowViewHolder) holder,
                    getItem(headerView == null ? position : position - 1),
                    position < getItemCount() - 1,
                    position,
                    true,
                    LOGIN_STORE_ID,
                    this);
        }
    }

    /**
     * Returns HEADER_VIEW for the first position when a header view is set, otherwise NORMAL_VIEW.
     */

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return ViewType.HEADER_VIEW;
        } else {
            return ViewType.NORMAL_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        // The header, when present, counts as one extra row on top of the show count.
        return headerView == null ? count : count + 1;
    }

    public int getShowItemCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract GsonSellerShowListBean getEntry(int position);

    public abstract GsonUniversalSellerShowListDataBean getItem(int position);

    /**
     * Drops the utils reference; onBindViewHolder dereferences it, so no row may be bound after
     * this call.
     */
    public void release() {
        this.mSellerShowUtils = null;
    }

    /**
     * Plain int constants for getItemViewType; the header value differs from the normal one, so
     * onCreateViewHolder can tell the two apart.
     */
    @interface ViewType {
        int HEADER_VIEW = 0x10;
        int FOOTER_VIEW = 0x20;
        int NORMAL_VIEW = 0x30;
    }
}
