/*
 * Shows one store's seller-show posts as an endlessly paged list, keeping each server page
 * response as its own element of sellerShowList. refreshData clears everything and fetches page 1;
 * binding a row from the newest page then fetches the next page and appends it. isLoading stops a
 * second page request while one is pending, and isEndOfList stops paging once the server reports
 * no more. getEntry and getItem turn a flat row index into a page and a post by walking the pages.
 * The delete, comment, share and plus callbacks find a post by id, change it in place and redraw.
 */
package com.jalnetro.market.view.show.adapter;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.show.bean.GsonSellerShowListBean;
import com.jalnetro.market.view.show.bean.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowListSearchModelBean;
import com.jalnetro.market.view.show.controller.SellerShowStoreDetailController;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableSellerShowStoreDetailListAdapter extends SellerShowStoreDetailListAdapter {

    private static String TAG = AppendableSellerShowStoreDetailListAdapter.class.getSimpleName();
    /**
     * One element per received page, in the order received; its size is therefore also the number
     * of pages loaded, which getNextPage relies on.
     */
    private List<GsonSellerShowListBean> sellerShowList;
    /**
     * Built on first use and then reused, so only currentPage changes between requests and the
     * storeId from the constructor is the one every request searches.
     */
    private SellerShowListSearchModelBean mSellerShowListSearchModelBean;
    /**
     * Set when the server reports no more records or pages; checked before every next-page request
     * and reset by clear.
     */
    private boolean isEndOfList = false;
    /**
     * True from the moment a request is built until its response or error arrives;
     * onBindViewHolder starts nothing while it is set.
     */
    private boolean isLoading = false;
    private String storeId;

    /**
     * count, LOGIN_STORE_ID, mController and headerView are inherited; the adapter starts with no
     * pages, no rows and no load in progress.
     */
    public AppendableSellerShowStoreDetailListAdapter(SellerShowStoreDetailController controller, String storeId) {
        super(controller);
        count = 0;
        isLoading = false;
        sellerShowList = new ArrayList<>();
        this.storeId = storeId;
        APPApplication app = (APPApplication) controller.getApplication();
        if (app != null) {
            // LOGIN_STORE_ID is taken from the logged-in user's store and is set only when that
            // store's info exists with an id above zero; otherwise the inherited value stays.
            AppStoreInfoBean appStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            if (appStoreInfoBean != null && appStoreInfoBean.getId() > 0) {
                LOGIN_STORE_ID = String.valueOf(appStoreInfoBean.getId());
            }
        }
    }

    /**
     * 获取卖家秀列表搜索json类
     */
    private String getGsonRequestParams(int pageNum) {
        if (mSellerShowListSearchModelBean == null) {
            mSellerShowListSearchModelBean = new SellerShowListSearchModelBean();
            mSellerShowListSearchModelBean.storeId = storeId;
        }
        // Example: with two pages held, getNextPage() is 3, so the bean is serialized with
        // currentPage 3.
        mSellerShowListSearchModelBean.currentPage = pageNum;
        String json = new Gson().toJson(mSellerShowListSearchModelBean);
        LogUtils.e(json);
        return json;
    }

    /**
     * Reloads from page 1: clear() first empties the pages, so getNextPage falls back to 1 and the
     * list shows no rows while waiting.
     */
    public void refreshData() {
        clear();
        String gsonRequestParams = getGsonRequestParams(1);
        // Set before sending so that rows bound during the refresh cannot start a next-page
        // request.
        isLoading = true;
        GsonPostJsonRequest<GsonSellerShowListBean> request = new GsonPostJsonRequest<>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(), gsonRequestParams, GsonSellerShowListBean.class, response -> {
            if (mController == null) {
                return;
            }
            mController.stopSwipeRefreshing();

            isLoading = false;

            // An invalid response, or one with no data, is shown as an empty list rather than as
            // an error.
            if (!FunctionUtils.isGsonDataVaild(response, mController) || response.data == null) {
                mController.loadedButNoData();
                return;
            }
            // The result replaces the page list instead of being appended, so after a successful
            // refresh the new page is the only one held.
            sellerShowList = new ArrayList<>();
            sellerShowList.add(response);
            count = response.data.list.size();
            if (count < 1) {
                mController.loadedButNoData();
            } else {
                mController.loadedWithData();
            }
            // Example: totalRecord 25 and totalPages 3, page 1 brings 10 posts: 10 < 25 and 1 < 3,
            // so paging stays open; a first page holding all 8 of 8 records ends it at once.
            isEndOfList = (count >= response.data.totalRecord) || (response.data.currentPage >= response.data.totalPages);
            notifyDataSetChanged();
        }, error -> {
            if (mController == null) {
                return;
            }
            isLoading = false;
            mController.loadedWithError();
        });

        // Swipe refreshing is stopped here as well, before the loading toast is shown and the
        // request is queued; without a controller nothing is sent.
        if (mController != null) {
            mController.stopSwipeRefreshing();
            mController.showLoadingToast();
            mController.addRequestToRequestQueue(request);
        }
    }

    @Override
    public GsonSellerShowListBean getEntry(int position) {
        if (sellerShowList == null) {
            return null;
        }
        for (GsonSellerShowListBean entry : sellerShowList) {
            int tempLength = entry.data.list.size();
            if (position < tempLength) {
                return entry;
            }
            position -= tempLength;
        }
        return null;
    }

    @Override
    public GsonUniversalSellerShowListDataBean getItem(int position) {
        if (sellerShowList == null) {
            return null;
        }
        for (GsonSellerShowListBean entry : sellerShowList) {
            int tempLength = entry.data.list.size();
            if (position < tempLength) {
                return entry.data.list.get(position);
            }
            position -= tempLength;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row is drawn by the superclass first; everything after only decides whether to
        // prefetch the next page.
        super.onBindViewHolder(holder, position);
        if (isLoading) {
            return;
        }
        int itemIndex = 0;
        // A header at position 0 never triggers a load. When a header is present, itemIndex is
        // position minus one.
        if (position != 0 || headerView == null) {
            itemIndex = headerView == null ? position : position - 1;
            GsonSellerShowListBean entry = getEntry(itemIndex);
            // Rows past the last post, such as a footer, have no page and never trigger loading.
            if (entry == null) {
                return;
            }

            // Only a row from the newest page triggers paging: getNextPage() - 1 is the number of
            // pages held, and the row's page must report that number as its currentPage. Example:
            // two pages held, so only rows from the page with currentPage 2 start the request for
            // page 3.
            if (getEntry(itemIndex).data.currentPage != (getNextPage() - 1)) {
                return;
            }
        } else {
            return;
        }
        //预加载下一页
        if (isEndOfList) {
            return;
        }
        // Marked before the request so that other rows of the same page bound meanwhile do not
        // queue duplicate requests.
        isLoading = true;
        String gsonRequestParams = getGsonRequestParams(getNextPage());
        GsonPostJsonRequest<GsonSellerShowListBean> request = new GsonPostJsonRequest<>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(), gsonRequestParams, GsonSellerShowListBean.class, response -> {
            if (mController == null) {
                return;
            }
            isLoading = false;

            // Unlike refreshData, an invalid response is dropped silently and the list is left as
            // it was.
            if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                return;
            }
            if (response.data == null) {
                mController.showLoadError();
                return;
            }
            // The new page is appended and its post count added to the running total; the end
            // check then uses the same rule as refreshData.
            sellerShowList.add(response);
            count += response.data.list.size();
            isEndOfList = (count >= response.data.totalRecord) || (response.data.currentPage >= response.data.totalPages);
            notifyDataSetChanged();
        }, error -> {
            if (mController == null) {
                return;
            }
            // A failed page only shows an error; with isLoading cleared and the page count
            // unchanged, the next qualifying bind asks for the same page again.
            mController.showLoadError();
            isLoading = false;
        });

        if (mController != null) {
            mController.addRequestToRequestQueue(request);
        }
    }

    public int getNextPage() {
        // Depends on one list element per page: after clear() it is 1, after the first page 2.
        return sellerShowList.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Also redraws, so the list appears empty at once.
        count = 0;
        sellerShowList = new ArrayList<>();
        isEndOfList = false;
        notifyDataSetChanged();
    }

    @Override
    public void onDeletedItem(long deletedId) {
        for (int i = 0; i < sellerShowList.size(); i++) {
            for (int j = 0; j < sellerShowList.get(i).data.list.size(); j++) {
                if (sellerShowList.get(i).data.list.get(j).id > 0 && sellerShowList.get(i).data.list.get(j).id == deletedId) {
                    sellerShowList.get(i).data.list.remove(j);
                    count--;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onItemAddComment(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, UniversalSellerShowCommentItemBean universalSellerShowCommentItemBean) {
        // Adds the comment to the first post, across all pages, whose id matches the given post's
        // id; null pages and pages with no posts are skipped.
        if (getItemCount() == 0) {
            return;
        }

        for (int i = 0; i < sellerShowList.size(); i++) {
            if (sellerShowList.get(i) == null || sellerShowList.get(i).data == null || CollectionUtils.isEmpty(sellerShowList.get(i).data.list)) {
                continue;
            }

            for (int j = 0; j < sellerShowList.get(i).data.list.size(); j++) {
                if (sellerShowList.get(i).data.list.get(j).id != mGsonUniversalSellerShowListDataBean.id) {
                    continue;
                }
                if (sellerShowList.get(i).data.list.get(j).comments == null) {
                    sellerShowList.get(i).data.list.get(j).comments = new GsonUniversalSellerShowListDataBean.Comment();
                }
                // A missing comment holder or an empty list is replaced by a new list before the
                // comment is appended at the end.
                if (CollectionUtils.isEmpty(sellerShowList.get(i).data.list.get(j).comments.list)) {
                    sellerShowList.get(i).data.list.get(j).comments.list = new ArrayList<>();
                }
                sellerShowList.get(i).data.list.get(j).comments.list.add(universalSellerShowCommentItemBean);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    synchronized public void onCommentDelete(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, UniversalSellerShowCommentItemBean universalSellerShowCommentItemBean) {
        if (getItemCount() == 0) {
            return;
        }

        for (int i = 0; i < sellerShowList.size(); i++) {
            if (sellerShowList.get(i) == null || sellerShowList.get(i).data == null || CollectionUtils.isEmpty(sellerShowList.get(i).data.list)) {
                continue;
            }

            for (int j = 0; j < sellerShowList.get(i).data.list.size(); j++) {
                if (sellerShowList.get(i).data.list.get(j).comments == null || CollectionUtils.isEmpty(sellerShowList.get(i).data.list.get(j).comments.list)) {
                    continue;
                }
                for (int k = 0; k < sellerShowList.get(i).data.list.get(j).comments.list.size(); k++) {
                    if (universalSellerShowCommentItemBean.getId() != sellerShowList.get(i).data.list.get(j).comments.list.get(k).getId()) {
                        continue;
                    }
                    sellerShowList.get(i).data.list.get(j).comments.list.remove(k);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemShareSuccess(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean) {
        for (int i = 0; i < sellerShowList.size(); i++) {
            if (sellerShowList.get(i) == null || sellerShowList.get(i).data == null || CollectionUtils.isEmpty(sellerShowList.get(i).data.list)) {
                continue;
            }

            for (int j = 0; j < sellerShowList.get(i).data.list.size(); j++) {
                if (sellerShowList.get(i).data.list.get(j).id != mGsonUniversalSellerShowListDataBean.id) {
                    continue;
                }
                sellerShowList.get(i).data.list.get(j).hasUserShared = true;
                sellerShowList.get(i).data.list.get(j).fx += 1;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onItemPlusSuccess(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, boolean isPlused, int newPlusCount) {
        for (int i = 0; i < sellerShowList.size(); i++) {
            if (sellerShowList.get(i) == null || sellerShowList.get(i).data == null || CollectionUtils.isEmpty(sellerShowList.get(i).data.list)) {
                continue;
            }

            for (int j = 0; j < sellerShowList.get(i).data.list.size(); j++) {
                if (sellerShowList.get(i).data.list.get(j).id != mGsonUniversalSellerShowListDataBean.id) {
                    continue;
                }
                sellerShowList.get(i).data.list.get(j).hasUserPlused = isPlused;
                sellerShowList.get(i).data.list.get(j).dz = newPlusCount;
                notifyDataSetChanged();
                return;
            }
        }

    }

    @Override
    public void onItemShareSuccessSetNewCount(GsonUniversalSellerShowListDataBean mGsonUniversalSellerShowListDataBean, int newShareCount) {
        for (int i = 0; i < sellerShowList.size(); i++) {
            if (sellerShowList.get(i) == null || sellerShowList.get(i).data == null || CollectionUtils.isEmpty(sellerShowList.get(i).data.list)) {
                continue;
            }
            for (int j = 0; j < sellerShowList.get(i).data.list.size(); j++) {
                if (sellerShowList.get(i).data.list.get(j).id == mGsonUniversalSellerShowListDataBean.id) {
                    sellerShowList.get(i).data.list.get(j).fx = newShareCount;
                    sellerShowList.get(i).data.list.get(j).hasUserShared = newShareCount > 0;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
