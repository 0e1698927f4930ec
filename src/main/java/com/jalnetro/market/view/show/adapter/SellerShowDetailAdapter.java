/*
 * Shows one seller-show post as a detail list: an optional header row inflated from a layout id,
 * then a single detail row drawn from mGsonUniversalSellerShowListDataBean. setBean supplies or
 * replaces that post and redraws. SellerShowUtils draws the row, and the share, plus and comment
 * callbacks here update the held post in place and redraw. The controller is held only through a
 * weak reference, and deletes reported while drawing are forwarded to it.
 */
package com.jalnetro.market.view.show.adapter;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;
import com.jalnetro.market.view.show.common.holder.UniversalHeaderAndFootViewHolder;
import com.jalnetro.market.view.show.common.holder.UniversalSellerShowViewHolder;
import com.jalnetro.market.view.show.common.util.SellerShowUtils;
import com.jalnetro.market.view.show.controller.SellerShowRecommendDetailController;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.commons.collections4.CollectionUtils;

public class SellerShowDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SellerShowUtils.SellerShowAdapterInterface {

    protected GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean;
    protected SellerShowUtils mSellerShowUtils;
    /**
     * Left null unless the logged-in user's store info exists with an id above zero; handed to
     * SellerShowUtils on every bind.
     */
    String LOGIN_STORE_ID;
    private LayoutInflater mLayoutInflater;
    /**
     * Weak so the adapter does not keep the controller alive; each use checks get() for null.
     */
    WeakReference<SellerShowRecommendDetailController> mController;
    /**
     * -1 means no header; only a value above 0 adds the header row, in both getItemCount and
     * getItemViewType.
     */
    private int headerViewLayoutId = -1;

    public void setHeaderViewLayoutId(int headerViewLayoutId) {
        this.headerViewLayoutId = headerViewLayoutId;
    }

    @IntDef({ViewType.HEADER, ViewType.NORMAL})
    @interface ViewType {
        int HEADER = 0, NORMAL = 1;
    }

    /**
     * With a null controller it returns at once, leaving the controller reference, inflater and
     * utils unset.
     */
    public SellerShowDetailAdapter(SellerShowRecommendDetailController controller) {
        if (controller == null) {
            return;
        }
        mController = new WeakReference<>(controller);
        mLayoutInflater = LayoutInflater.from(controller);
        mSellerShowUtils = SellerShowUtils.getInstance(controller, controller, this);

        APPApplication app = (APPApplication) controller.getApplication();
        if (app != null) {
            AppStoreInfoBean appStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            if (appStoreInfoBean != null && appStoreInfoBean.getId() > 0) {
                LOGIN_STORE_ID = String.valueOf(appStoreInfoBean.getId());
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        // The header is inflated from headerViewLayoutId each time a header holder is created;
        // every other type gets the detail item layout.
        if (viewtype == ViewType.HEADER) {
            return new UniversalHeaderAndFootViewHolder(mLayoutInflater.inflate(headerViewLayoutId, parent, false));
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_universal_seller_show_detail, parent,
                    false);
            return new UniversalSellerShowViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UniversalSellerShowViewHolder) {
            // The held post is bound whatever the position. The detail row is always the last row
            // (position 0 without a header, 1 with one), so the third argument, position <
            // getItemCount() - 1, is false here.
            mSellerShowUtils.writeDataToViewItem((UniversalSellerShowViewHolder) holder,
                    mGsonUniversalSellerShowListDataBean, position < getItemCount() - 1,
                    position, false, LOGIN_STORE_ID, new SellerShowUtils.OnDeleteShowCallbackListener() {
                        @Override
                        public void onDeletedItem(long showId) {
                            if (mController != null && mController.get() != null) {
                                mController.get().onDeletedItem(showId);
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // The header counts 1 when its layout id is above 0, the post counts 1 once set. Example:
        // header and post give 2 rows; with no post only the header shows.
        int count = headerViewLayoutId > 0 ? 1 : 0;

        return mGsonUniversalSellerShowListDataBean != null ?  count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return headerViewLayoutId > 0 && position == 0 ? ViewType.HEADER : ViewType.NORMAL;
    }

    @Override
    public void onItemShareSuccess(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean) {
        if (this.mGsonUniversalSellerShowListDataBean == null) {
            return;
        }
        this.mGsonUniversalSellerShowListDataBean.hasUserShared = true;
        this.mGsonUniversalSellerShowListDataBean.fx += 1;
        notifyDataSetChanged();
    }

    @Override
    public void onItemPlusSuccess(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, boolean isPlused, int newPlusCount) {
        if (this.mGsonUniversalSellerShowListDataBean == null) {
            return;
        }
        this.mGsonUniversalSellerShowListDataBean.hasUserPlused = isPlused;
        this.mGsonUniversalSellerShowListDataBean.dz = newPlusCount;
        notifyDataSetChanged();
    }

    @Override
    public void onItemShareSuccessSetNewCount(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, int newShareCount) {
        if (this.mGsonUniversalSellerShowListDataBean == null) {
            return;
        }
        this.mGsonUniversalSellerShowListDataBean.fx = newShareCount;
        notifyDataSetChanged();
    }

    @Override
    public void onItemAddComment(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, UniversalSellerShowCommentItemBean universalSellerShowCommentItemBean) {
        if (this.mGsonUniversalSellerShowListDataBean == null) {
            return;
        }
        // A missing holder or an empty comment list is replaced by a new list, then the comment is
        // appended at the end.
        if (this.mGsonUniversalSellerShowListDataBean.comments == null) {
            this.mGsonUniversalSellerShowListDataBean.comments = new GsonUniversalSellerShowListDataBean.Comment();
        }
        if (CollectionUtils.isEmpty(this.mGsonUniversalSellerShowListDataBean.comments.list)) {
            this.mGsonUniversalSellerShowListDataBean.comments.list = new ArrayList<>();
        }
        this.mGsonUniversalSellerShowListDataBean.comments.list.add(universalSellerShowCommentItemBean);
        notifyDataSetChanged();
    }

    @Override
    public void onCommentDelete(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, UniversalSellerShowCommentItemBean universalSellerShowCommentItemBean) {
        if (this.mGsonUniversalSellerShowListDataBean == null || this.mGsonUniversalSellerShowListDataBean.comments == null) {
            return;
        }
        if (CollectionUtils.isEmpty(this.mGsonUniversalSellerShowListDataBean.comments.list)) {
            return;
        }
        // Removes only the first comment whose id matches, then stops.
        for (int i = 0; i < this.mGsonUniversalSellerShowListDataBean.comments.list.size(); i++) {
            if (this.mGsonUniversalSellerShowListDataBean.comments.list.get(i).getId() == universalSellerShowCommentItemBean.getId()) {
                this.mGsonUniversalSellerShowListDataBean.comments.list.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public GsonUniversalSellerShowListDataBean getBean() {
        return mGsonUniversalSellerShowListDataBean;
    }

    public void recycle() {
        mSellerShowUtils = null;
    }

    /**
     * A null bean leaves only the header, if any, on the next redraw.
     */
    public void setBean(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean) {
        this.mGsonUniversalSellerShowListDataBean = mGsonUniversalSellerShowListDataBean;
        this.notifyDataSetChanged();
    }
}
