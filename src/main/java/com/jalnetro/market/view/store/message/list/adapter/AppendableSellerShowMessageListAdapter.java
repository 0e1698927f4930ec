/*
 * Backs the seller-show message list. It posts a JSON body built from one request bean and keeps
 * each returned page as an entry in sellerShowMessageList. The bean carries currentPage and
 * lastDzLogId, a cursor taken from the last row of each page and sent with the next request.
 * refreshData builds a fresh bean with the cursor at -1 and loads page 1. Later pages come through
 * loadMore, which getView calls when it draws the first row of the newest page, but only once two
 * or more pages are held. An empty page marks the end of the list.
 */
package com.jalnetro.market.view.store.message.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.show.bean.GsonSellerShowMessageListDataBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowMessageListModelBean;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableSellerShowMessageListAdapter extends SellerShowMessageListAdapter {

    private static String TAG = "AppendableSellerShowMessageListAdapter";
    private SellerShowMessageListModelBean mSellerShowMessageListModelBean;

    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Id of the first row of the newest page; getView starts the next load when it draws that row.
     * It is -1 when nothing is loaded.
     */
    private long nextLoadId = -1;
    /**
     * One entry per loaded page, so its size is what getNowPage returns and one less than
     * getNextPage.
     */
    private List<GsonSellerShowMessageListDataBean> sellerShowMessageList;
    private boolean needShowProgress;

    public AppendableSellerShowMessageListAdapter(MessageListController controller, BaseContainEmptyViewFragment fragmentController,
                                                  boolean needShowProgress) {
        super(controller, fragmentController);
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            APPApplication application = (APPApplication) mController.getApplication();
            if (application == null) {
                return;
            }
            PhoneConfiguration.getInstance().cookie = application.getAppLoginUserBean().getCookie();
        }
        isLoading = false;
        sellerShowMessageList = new ArrayList<>();
        this.needShowProgress = needShowProgress;
    }

    /**
     * Returns the number of pages held, or 0 before the list exists.
     */
    @Override
    protected int getNowPage() {
        if (sellerShowMessageList == null) {
            return 0;
        }
        return sellerShowMessageList.size();
    }

    /**
     * Page 1 replaces the request bean with a new one whose cursor is -1, which is how a pending
     * loadMore detects a refresh. Later pages reuse the bean and change only currentPage, keeping
     * the lastDzLogId left by the previous response.
     */
    private String getGsonRequestParams(int page) {
        if (page == 1) {
            mSellerShowMessageListModelBean = new SellerShowMessageListModelBean();
            mSellerShowMessageListModelBean.lastDzLogId = -1L;
        }
        mSellerShowMessageListModelBean.currentPage = (page);
        return new Gson().toJson(mSellerShowMessageListModelBean);
    }

    /**
     * Clears the list and requests page 1 with a new bean; a loadMore still pending sees the bean
     * change and drops its page.
     */
    public void refreshData() {
        this.clear();
        String mNewParams = getGsonRequestParams(1);
        GsonPostJsonRequest<GsonSellerShowMessageListDataBean> mGsonPostJsonRequest = new GsonPostJsonRequest<>(
                URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_LIST(),
                mNewParams,
                GsonSellerShowMessageListDataBean.class,
                response -> {
                    isLoading = false;
                    if (mController == null || fragmentController == null) {
                        return;
                    }
                    if (needShowProgress) {
                        mController.stopSwipeRefreshing();
                    }
                    if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                        fragmentController.loadedButNoData();
                        return;
                    }
                    // An empty first page both shows the empty state and marks the end, so getView
                    // starts no further loads.
                    if (CollectionUtils.isEmpty(response.data)) {
                        fragmentController.loadedButNoData();
                        isEndOfList = true;
                        return;
                    }
                    // The first page replaces the list and sets count outright rather than adding
                    // to it, so the list holds exactly this page's rows.
                    this.sellerShowMessageList = new ArrayList<>();
                    this.sellerShowMessageList.add(response);
                    this.count = response.data.size();
                    if (this.count < 1) {
                        fragmentController.loadedButNoData();
                    } else {
                        fragmentController.loadedWithData();
                    }

                    // Records the first row's id as the next load trigger and the last row's
                    // dzLogId as the cursor for page 2.
                    this.nextLoadId = response.data.get(0).id;
                    mSellerShowMessageListModelBean.lastDzLogId = response.data.get(response.data.size() - 1).dzLogId;
                    notifyDataSetChanged();
                },
                error -> {
                    isLoading = false;
                    if (mController == null) {
                        return;
                    }
                    if (fragmentController != null) {
                        fragmentController.loadedWithError();
                    }
                    if (needShowProgress) {
                        mController.showLoadError();
                    }
                }
        );


        if (mController != null) {
            isLoading = true;
            if (needShowProgress) {
                mController.showLoadingToast();
            }
            mController.addRequestToRequestQueue(mGsonPostJsonRequest);
        }
    }


    /**
     * Walks the pages, subtracting each page's size from position. With pages of 10 and 10 rows,
     * position 13 returns row 3 of the second page; a position past the end returns null.
     */
    @Override
    public GsonSellerShowMessageListDataBean.DataList getItem(int position) {
        if (sellerShowMessageList == null) {
            return null;
        }
        int currentPoint = 0;
        for (GsonSellerShowMessageListDataBean entry : sellerShowMessageList) {
            currentPoint = entry.data.size();

            if (position < currentPoint) {
                return entry.data.get(position);
            } else {
                position -= currentPoint;
            }
        }
        return null;
    }

    /**
     * Same walk as getItem, but returns the page response that holds the row.
     */
    public GsonSellerShowMessageListDataBean getEntry(int position) {
        if (sellerShowMessageList == null) {
            return null;
        }
        int currentPoint = 0;
        for (GsonSellerShowMessageListDataBean entry : sellerShowMessageList) {
            currentPoint = entry.data.size();

            if (position < currentPoint) {
                return entry;
            } else {
                position -= currentPoint;
            }
        }
        return null;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        //只有一页时不自动加载
        if (getNowPage() <= 1) {
            return view;
        }
        // At the end no further load starts. The last-page toast appears once, when the last row
        // is drawn and at least two pages are held.
        if (isEndOfList) {
            if (!isPrompted) {
                if (position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            }
            return view;
        }
        // Auto-loading starts on the first row of the newest page. With two pages of 10 rows held,
        // drawing position 10 asks for page 3 while ten rows are still below it.
        if (getItem(position).id == nextLoadId && !isLoading) {
            //如果出现上划到底部的情况
            loadMore(false);
        }
        return view;
    }

    /**
     * isClicked decides whether a loading toast and an error message are shown; getView passes
     * false, so loads started by scrolling show neither.
     */
    @Override
    protected void loadMore(boolean isClicked) {

        String mNewParams = getGsonRequestParams(getNextPage());
        // Captured after getGsonRequestParams, so it is the same bean whose currentPage and cursor
        // went into this request body.
        final SellerShowMessageListModelBean requestBean = mSellerShowMessageListModelBean;
        GsonPostJsonRequest<GsonSellerShowMessageListDataBean> mGsonPostJsonRequest = new GsonPostJsonRequest<>(
                URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_LIST(),
                mNewParams,
                GsonSellerShowMessageListDataBean.class,
                response -> {
                    // A refresh since this request replaced the request bean, so this page is stale.
                    if (requestBean != mSellerShowMessageListModelBean) {
                        return;
                    }
                    isLoading = false;
                    if (mController == null) {
                        return;
                    }
                    if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                        return;
                    }
                    // Paging ends on an empty page rather than on a total count.
                    if (CollectionUtils.isEmpty(response.data)) {
                        fragmentController.isEndOfList();
                        isEndOfList = true;
                        return;
                    }
                    this.sellerShowMessageList.add(response);
                    // Later pages add to count, unlike the first page, which sets it.
                    this.count = this.count + response.data.size();
                    this.nextLoadId = response.data.get(0).id;
                    // Advancing the cursor here means the next loadMore asks for rows after this
                    // page's last dzLogId.
                    mSellerShowMessageListModelBean.lastDzLogId = response.data.get(response.data.size() - 1).dzLogId;
                    notifyDataSetChanged();
                },
                error -> {
                    // Errors only clear the flag and, for clicked loads, show an error. The cursor
                    // is left as it is, so the next load asks for the same page again.
                    isLoading = false;
                    if (mController == null) {
                        return;
                    }
                    if (isClicked) {
                        mController.showLoadError();
                    }
                }
        );


        // isLoading is set only when the request is queued; while it is true, getView starts no
        // further load.
        if (mController != null) {
            isLoading = true;
            mController.addRequestToRequestQueue(mGsonPostJsonRequest);
            if (isClicked) {
                mController.showLoadingToast();
            }
        }
    }


    public int getNextPage() {
        return sellerShowMessageList.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Also resets the base class's hasLoadMoreClicked and replaces the page list with a new one.
     * The request bean is left as it is until refreshData builds page 1.
     */
    public void clear() {
        hasLoadMoreClicked = false;
        count = 0;
        nextLoadId = -1;
        sellerShowMessageList = new ArrayList<>();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }


}
