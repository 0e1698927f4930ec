/*
 * Feeds a paged list of seller-show messages to a ListView, fetching each page as a JSON POST
 * through the controller's request queue and keeping each response bean as one page in
 * sellerShowMessageList. refreshData must run first: it clears state and creates the request bean
 * that loadMore later reuses, with lastDzLogId carried forward from the last item of each page as
 * the paging cursor. getView calls loadMore when the first row of the newest page is drawn, and
 * getItem and getEntry map a flat row position onto the stored pages. The isLoading, isEndOfList
 * and isPrompted flags are shared between these methods and the request callbacks to hold back
 * duplicate requests and repeated end-of-list toasts.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowMessageListDataBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowMessageListModelBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.controller.SellerShowMessageListController;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀店消息列表数据Adapter
 */
public class AppendableSellerShowMessageListAdapter extends SellerShowMessageListAdapter {
    private static String TAG = AppendableSellerShowMessageListAdapter.class.getSimpleName();
    //http请求返回的数据集合
    private List<GsonSellerShowMessageListDataBean> sellerShowMessageList;
    //用于通过接口获取秀店消息列表数据的Bean
    private SellerShowMessageListModelBean mSellerShowMessageListModelBean;
    //是否已经是列表的最后一项数据
    private boolean isEndOfList = false;
    //是否已经提示了最后的数据
    private boolean isPrompted = false;
    //是否正在加载list数据
    private boolean isLoading = false;
    //最近一页第一项数据的id，显示到该项时加载下一页
    private long nextLoadId = -1;

    /**
     * 构造函数
     * @param mController 秀店消息列表数据对应的Controller
     */
    public AppendableSellerShowMessageListAdapter(SellerShowMessageListController mController) {
        super(mController);
        // count is inherited; here it holds the total number of rows across all stored pages.
        count = 0;
        isLoading = false;
        sellerShowMessageList = new ArrayList<GsonSellerShowMessageListDataBean>();
    }

    /**
     * 获得当前ListView的数据有多少页
     * @return 当前ListView的数据有多少页
     */
    @Override
    protected int getNowPage(){
        // Counts stored pages, not rows: each response bean in the list is one page, so two loaded
        // pages give 2 whatever their sizes.
        return sellerShowMessageList == null ? 0 : sellerShowMessageList.size();
    }

    /**
     * 生成获得秀店消息列表数据接口的json参数
     * @param currentPage 当前需要获得第几页的秀店消息列表数据的json参数
     * @return 生成的json参数
     */
    private String getGsonRequestParams(int currentPage){
        // Page 1 starts a fresh request bean with cursor -1; a page above 1 reuses that bean, so a
        // page-1 call must already have created it.
        if (currentPage == 1){
            mSellerShowMessageListModelBean = new SellerShowMessageListModelBean();
            mSellerShowMessageListModelBean.lastDzLogId = -1;
        }
        mSellerShowMessageListModelBean.currentPage = currentPage;
        Gson gson = new Gson();
        // The whole bean, cursor included, is serialized as the POST body.
        String params = gson.toJson(mSellerShowMessageListModelBean);
        return params;
    }

    //刷新
    public void refreshData(){
        // clear runs before the page-1 params are built, so old pages and end flags are gone;
        // replacing the request bean also makes any loadMore response still in flight discard
        // itself.
        clear();
        final String params = getGsonRequestParams(1);
        isLoading = true;
        GsonPostJsonRequest<GsonSellerShowMessageListDataBean> gsonRequest = new GsonPostJsonRequest<GsonSellerShowMessageListDataBean>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_LIST(),
                params,
                GsonSellerShowMessageListDataBean.class,
                new Response.Listener<GsonSellerShowMessageListDataBean>() {
                    @Override
                    public void onResponse(GsonSellerShowMessageListDataBean json) {
                        if (mController == null){
                            return;
                        }

                        mController.stopSwipeRefreshing();
                        isLoading = false;
                        // An invalid response is reported as empty and stores nothing, leaving the
                        // list as clear emptied it.
                        if (!FunctionUtils.isGsonDataVaild(json, mController)) {
                            mController.loadedButNoData();
                            return;
                        }

                        // An empty first page marks the end, so getView never pages further.
                        if (json.data == null || json.data.size() == 0) {
                            mController.loadedButNoData();
                            isEndOfList = true;
                            return;
                        }

                        // The list is rebuilt with this single page rather than appended, so count
                        // equals this page's size.
                        sellerShowMessageList = new ArrayList<GsonSellerShowMessageListDataBean>();
                        sellerShowMessageList.add(json);
                        count = json.data.size();
                        if (count < 1) {
                            mController.loadedButNoData();
                        } else {
                            mController.loadedWithData();
                        }

                        // The first row of this page becomes the trigger: when getView draws a row
                        // with this id, the next page is requested.
                        nextLoadId = json.data.get(0).id;
                        //使用lastDzLogId做分页参数
                        mSellerShowMessageListModelBean.lastDzLogId =
                                json.data.get(json.data.size() - 1).dzLogId;

                        notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mController == null) {
                            return;
                        }
                        // isLoading is released on error so a later refresh or load can retry.
                        isLoading = false;
                        mController.loadedWithError();
                    }
                });
        // The request is only queued when a controller is present; with none, nothing is sent.
        if (mController != null) {
            mController.showLoadingToast();
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * 使用position获得对应的DataList，它在多页数据中是唯一的
     * @return  对应的DataList
     */
    @Override
    public GsonSellerShowMessageListDataBean.DataList getItem(int position) {
        // Walks the pages, subtracting each page's size from the position until it falls inside
        // one; e.g. with two 10-row pages, position 13 skips the first (13 >= 10), becomes 3 and
        // returns row 3 of the second page. A position past the last row returns null.
        GsonSellerShowMessageListDataBean.DataList ret = null;
        if (sellerShowMessageList != null) {
            int tmp = position;
            for (GsonSellerShowMessageListDataBean entry : sellerShowMessageList) {
                int pageSize = entry.data.size();
                if (tmp < pageSize) {
                    ret = entry.data.get(tmp);
                    break;
                }
                tmp -= pageSize;
            }
        }
        return ret;
    }

    /**
     * 获得对应的SellerShowMessageListDataBean，它在多页数据中是唯一的
     * @return  对应的SellerShowMessageListDataBean
     */
    public GsonSellerShowMessageListDataBean getEntry(int position){
        // Same walk as getItem but returns the whole page bean holding the row, so position 13
        // with two 10-row pages yields the second page.
        GsonSellerShowMessageListDataBean ret = null;
        if (sellerShowMessageList != null){
            int tmp = position;
            for (GsonSellerShowMessageListDataBean entry:sellerShowMessageList){
                int pageSize = entry.data.size();
                if (tmp < pageSize){
                    ret = entry;
                    break;
                }

                tmp -= pageSize;
            }
        }
        return  ret;
    }

    /**
     * 在需要的时候加载更多
     *
     * @param position 当前项在列表中的位置
     * @param convertView
     *            使用到的xml进行更新操作
     * @param parent 包含convertView的Viewgroup
     * @return 当前项的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = super.getView(position, convertView, parent);
        // With zero or one page stored, drawing a row never triggers a page load here.
        if (getNowPage() <= 1) {
            return ret;
        }

        if (isEndOfList){
            if (isPrompted){
                return ret;
            }

            // The last-page toast shows once, only when the final row is drawn and at least two
            // pages were loaded (next page above 2).
            if (position + 1 == getCount() && getNextPage() > 2){
                mController.showSimpleToast(R.string.last_page_prompt);
                isPrompted = true;
            }
            return ret;
        }

        // Only the first row of the newest page triggers the next request, and only while none is
        // pending; e.g. after pages 1 and 2, drawing page 2's first row asks for page 3.
        if (getItem(position).id == nextLoadId && !isLoading) {
            //如果当前没有正在更新
            loadMore(false);
        }

        return ret;
    }

    /**
     * 加载更多
     * @param needShowLoadingToast 加载时是否需要显示加载中的提示
     */
    @Override
    protected void loadMore(final boolean needShowLoadingToast){
        // isLoading is set before the request is built so getView cannot start a second page while
        // this one is pending.
        isLoading = true;
        String params = getGsonRequestParams(getNextPage());
        // The bean reference is captured so the response can compare it with the current one.
        final SellerShowMessageListModelBean requestBean = mSellerShowMessageListModelBean;
        GsonPostJsonRequest<GsonSellerShowMessageListDataBean> gsonRequest = new GsonPostJsonRequest<GsonSellerShowMessageListDataBean>(
                URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_LIST(),
                params,
                GsonSellerShowMessageListDataBean.class,
                new Response.Listener<GsonSellerShowMessageListDataBean>() {
                    @Override
                    public void onResponse(GsonSellerShowMessageListDataBean json) {
                        if (mController == null){
                            return;
                        }
                        // A refresh since this request replaced the request bean, so this page is stale.
                        if (requestBean != mSellerShowMessageListModelBean) {
                            return;
                        }
                        isLoading = false;
                        if (FunctionUtils.isGsonDataVaild(json, mController)) {
                            if (json.data == null || json.data.size() == 0) {
                                // An empty page ends paging; it is not stored, so getNextPage
                                // keeps the same number.
                                isEndOfList = true;
                            } else {
                                // The page is appended, count grows by its size, and the trigger
                                // id and cursor move to this page's first and last rows.
                                sellerShowMessageList.add(json);
                                count += json.data.size();

                                nextLoadId = json.data.get(0).id;
                                //使用lastDzLogId做分页参数
                                mSellerShowMessageListModelBean.lastDzLogId =
                                        json.data.get(json.data.size() - 1).dzLogId;

                                notifyDataSetChanged();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mController == null) {
                            return;
                        }
                        // On failure the error is shown and isLoading released so the page can be
                        // requested again.
                        mController.showLoadError();
                        isLoading = false;
                    }
                });

        if (mController == null) {
            return;
        }

        mController.addRequestToRequesrtQueue(gsonRequest);
        // The loading toast follows queueing and shows only when the caller asks for it.
        if (needShowLoadingToast) {
            mController.showLoadingToast();
        }
    }

    /**
     * 获取下一次需要加载的页数
     * @return 下一次需要加载的页数
     */
    public int getNextPage(){
        // Based on stored pages, so with 2 pages the next request is page 3; empty responses never
        // add a page.
        return sellerShowMessageList.size() + 1;
    }

    /**
     * 判断请求列表是否是最后一项
     * @return  请求列表是否是最后一项
     */
    public boolean getIsEnd(){
        return isEndOfList;
    }

    /**
     * 清空数据
     */
    public void clear(){
        // Resets paging state and drops all pages; isLoading and the request bean are left for
        // refreshData to set.
        hasLoadMoreClicked = false;
        count = 0;
        nextLoadId = -1;
        sellerShowMessageList = new ArrayList<GsonSellerShowMessageListDataBean>();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
