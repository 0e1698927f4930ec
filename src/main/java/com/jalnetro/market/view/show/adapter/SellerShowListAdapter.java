/*
 * Base adapter for paged seller-show lists whose rows are an optional caller-supplied header view,
 * count post rows and an optional footer view. Subclasses own the data, keep count equal to the
 * number of posts and implement getItem and getEntry. This class maps positions to view types,
 * skips the header row when asking getItem, and lets SellerShowUtils draw each post row with this
 * adapter as the delete listener.
 */
package com.jalnetro.market.view.show.adapter;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.show.bean.GsonSellerShowListBean;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.common.holder.UniversalHeaderAndFootViewHolder;
import com.jalnetro.market.view.show.common.holder.UniversalSellerShowViewHolder;
import com.jalnetro.market.view.show.common.util.SellerShowUtils;
import com.jalnetro.market.view.show.controller.SellerShowListController;

public abstract class SellerShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SellerShowUtils.SellerShowAdapterInterface, SellerShowUtils.OnDeleteShowCallbackListener {
    private static final String TAG = SellerShowListAdapter.class.getSimpleName();
    protected SellerShowListController mController;
    protected View headerView;
    protected View footerView;
    @IntDef({ViewType.HEADER_VIEW, ViewType.FOOTER_VIEW, ViewType.NORMAL_VIEW})
    @interface ViewType {
        // Distinct values returned by getItemViewType and compared in onCreateViewHolder.
        int HEADER_VIEW = 0x0010, FOOTER_VIEW = 0x0020, NORMAL_VIEW = 0x0030;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Number of post rows only, excluding header and footer; maintained by subclasses.
     */
    protected int count = 0;
    protected String LOGIN_STORE_ID;
    protected LayoutInflater mLayoutInflater;
    protected RequestQueue mRequestQueue;
    private SellerShowUtils mSellerShowUtils;
    /**
     * A null controller leaves the utils, inflater and request queue unset.
     */
    public SellerShowListAdapter(SellerShowListController controller) {
        this.mController = controller;
        if (mController == null) {
            return;
        }
        mSellerShowUtils = SellerShowUtils.getInstance(mController, mController, this);
        mLayoutInflater = LayoutInflater.from(mController);
        mRequestQueue = controller.getRequestQueue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        LogUtils.e("onCreateViewHolder", viewtype + "");
        if (viewtype == ViewType.HEADER_VIEW) {
            // Header and footer holders wrap the very View objects given to setHeaderView and
            // setFooterView instead of inflating new ones.
            return new UniversalHeaderAndFootViewHolder(headerView);
        } else if (viewtype == ViewType.FOOTER_VIEW) {
            return new UniversalHeaderAndFootViewHolder(footerView);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_universal_seller_show_detail, parent,
                    false);
            return new UniversalSellerShowViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UniversalSellerShowViewHolder) {
            mSellerShowUtils.writeDataToViewItem((UniversalSellerShowViewHolder) holder,
                    getItem(headerView == null ? position : position-1), position < getItemCount() - 1,
                    position, false, LOGIN_STORE_ID, this);
        }
    }

    public abstract GsonSellerShowListBean getEntry(int position);

    public abstract GsonUniversalSellerShowListDataBean getItem(int position);

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header and no posts or footer, row 0 is the
        // header.
        if (position == 0 && headerView != null) {
            return ViewType.HEADER_VIEW;
        } else if (position == getItemCount() - 1 && footerView != null) {
            return ViewType.FOOTER_VIEW;
        }

        return ViewType.NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        // Example: header, footer and count 10 give 12 rows: header at 0, posts at 1 to 10, footer
        // at 11.
        int count = headerView != null ? 1 : 0;
        count = footerView != null ? count + 1 : count;

        return count + this.count;
    }

    public int getShowItemCount() {
        return count;
    }

    public void release() {
        mSellerShowUtils = null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
