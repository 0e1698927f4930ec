/*
 * Feeds a ListView from a paged feedback-history service by keeping each fetched page response in
 * order and presenting their items as one flat list. refreshData resets the state and fetches page
 * 1. getView fetches the next page whenever a row from the newest page is drawn, unless a request
 * is already pending or the end has been reached. isLoading stops duplicate requests, and
 * isEndOfList stops further ones. Page callbacks report back through the controller, and a late
 * page response is dropped if a refresh has replaced the page list in the meantime.
 */
package com.jalnetro.market.view.helper.feedback.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.feedback.list.bean.GsonHistoryFeedbackItemBean;
import com.jalnetro.market.view.helper.feedback.list.bean.GsonHistoryFeedbackListBean;
import com.jalnetro.market.view.helper.feedback.list.controller.FeedbackHistoryListController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带AppendableFeedbackHistoryListAdapter 指示多包含多页面 可以向下滚动刷新
 */
public class AppendableFeedbackHistoryListAdapter extends FeedbackHistoryListAdapter {
    /**
     * Each element is one whole page response, kept in page order; getNextPage and the position
     * lookups depend on that order.
     */
    private List<GsonHistoryFeedbackListBean> historyList;
    // 是否已经到达列表尽头
    private boolean isEndOfList = false;
    // 是否已经提示过后面没有数据
    private boolean isPrompted = false;
    // 正在加载标志位
    private boolean isLoading = false;

    public AppendableFeedbackHistoryListAdapter(FeedbackHistoryListController controller) {
        super(controller);
        this.count = 0;
        this.isLoading = false;
    }

    public void refreshData() {
        // clear() puts in a new list object, so any next-page request still in flight sees a
        // different list reference and discards its result.
        clear();

        Map<String, String> params = getGsonRequestParams(1);
        // Marking loading before the request is sent keeps getView from starting a next-page fetch
        // while page 1 is pending.
        isLoading = true;
        GsonRequest request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_FEEDBACK_HISTORY_LIST(),
                params,
                GsonHistoryFeedbackListBean.class,
                gson -> {
            if (mController == null) return;
            mController.stopSwipeRefreshing();
            isLoading = false;
            // 检验数据有效性
            if (!FunctionUtils.isGsonDataVaild(gson, mController)
                    || gson.data == null) {
                mController.loadedButNoData();
                return;
            }
            // The list is rebuilt to hold only page 1, so getNextPage then returns 2.
            historyList = new ArrayList<>();
            historyList.add(gson);
            this.count = gson.data.list.size();
            if (this.count < 1) {
                mController.loadedButNoData();
            } else {
                mController.loadedWithData();
            }
            // Either test ends paging; for example, with totalRecord 25, 10 items per page and
            // totalPages 3, page 1 gives count 10 < 25 and page 1 < 3, so more pages will be
            // requested.
            this.isEndOfList = count >= gson.data.totalRecord
                    || gson.data.currentPage >= gson.data.totalPages;
            this.notifyDataSetChanged();
        },
                error -> {
                    if (mController == null) return;
                    mController.stopSwipeRefreshing();
                    isLoading = false;
                    mController.loadedWithError();

                });

        // The request is queued only when a controller exists to receive the callbacks.
        if (mController != null) {
            mController.stopSwipeRefreshing();
            mController.showLoadingToast();
            mController.addRequestToRequestQueue(request);
        }

    }

    @Override
    public GsonHistoryFeedbackListBean getEntry(int position) {
        // Walks the pages and subtracts each page's size from the position; with pages of 10 and
        // 10 items, position 13 passes the first page, becomes 3 and falls in the second page,
        // while positions past the end give null.
        if (historyList == null) return null;
        for (GsonHistoryFeedbackListBean item : historyList) {
            if (position < item.data.list.size()) return item;
            position -= item.data.list.size();
        }
        return null;
    }

    @Override
    public GsonHistoryFeedbackItemBean getItem(int position) {
        // Uses the same subtraction walk as getEntry but returns the item inside the page; for
        // example, position 13 becomes index 3 of the second page.
        if (historyList == null) return null;
        for (GsonHistoryFeedbackListBean item : historyList) {
            if (position < item.data.list.size()) return item.data.list.get(position);
            position -= item.data.list.size();
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // After the row is bound, a row whose page number is one below getNextPage belongs to the
        // newest loaded page; drawing it either shows the last-page notice or starts fetching the
        // next page.
        View v = super.getView(position, convertView, parent);

        // 如果当前受显示数据的页码是最后一页
        if (getEntry(position).data.currentPage == getNextPage() - 1
                && !isLoading) {
            // 已到列表尽头
            if (isEndOfList) {
                // 向控制器回报最后一页标志
                if (!isPrompted && position + 1 == getCount()
                        && getNextPage() > 2) {
                    // The notice appears once per refresh, only on the final row and only if more
                    // than one page was loaded, because getNextPage() > 2 means at least two pages
                    // are held.
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
                // 未到列表尽头，加载下一页信息
            } else {
                // Set before the request is built so that other newest-page rows drawn while the
                // request is pending do not send it again.
                isLoading = true;
                // 加载下一页内容，利用回调函数更新adapter中的内容
                final List<GsonHistoryFeedbackListBean> pages = historyList;
                Map<String, String> params = getGsonRequestParams(getNextPage());
                GsonRequest request = new GsonRequest<>(
                        URLInterface.Companion.getNATIVE_API_FEEDBACK_HISTORY_LIST(),
                        params,
                        GsonHistoryFeedbackListBean.class,
                        gson -> {

                    if (mController == null) return;
                    // The list was replaced by a refresh while this page was loading.
                    if (pages != historyList) return;
                    // An invalid response returns with loading cleared and the end flag unchanged,
                    // so the next newest-page row that is drawn asks for the same page again.
                    isLoading = false;
                    // 检验数据有效性
                    if (!FunctionUtils.isGsonDataVaild(gson, mController)) return;
                    if (gson.data == null) {
                        mController.showLoadError();
                        return;
                    }
                    historyList.add(gson);
                    // count grows by each page's size and stays equal to the total item count that
                    // getCount reports.
                    count += gson.data.list.size();
                    isEndOfList = count >= gson.data.totalRecord
                            || gson.data.currentPage >= gson.data.totalPages;
                    notifyDataSetChanged();
                },
                        error -> {
                            if (mController == null) return;
                            if (pages != historyList) return;
                            mController.showLoadError();
                            // Clearing the flag after an error lets a later scroll to the newest
                            // page retry the request.
                            isLoading = false;
                        });
                if (mController != null) {
                    mController.addRequestToRequestQueue(request);
                }
            }
        }
        return v;
    }

    /**
     * 获取下一页的页码
     */
    public int getNextPage() {
        // Pages are numbered from 1 and one response is held per page, so an empty list gives 1
        // and two held pages give 3.
        return historyList.size() + 1;
    }

    /**
     * 判断是否已到尽头
     */
    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * 清空列表内容
     */
    public void clear() {
        this.count = 0;
        this.historyList = new ArrayList<>();
        // Resetting isPrompted lets the last-page notice appear again after a refresh.
        this.isPrompted = false;
        // Notifying at once empties the visible list before the new page 1 arrives.
        notifyDataSetChanged();
    }

    // 获得网络连接参数
    private Map<String, String> getGsonRequestParams(int page) {
        return null;
    }
}
