/*
 * Shows special-price tire history records as one list assembled from pages fetched by JSON POST,
 * loading further pages while the user scrolls. refreshData() resets the adapter, requests page 1
 * and passes the server's totalRecord to the controller, and getView() requests the next page when
 * a newest-page row is bound and neither a pending request nor the end flag stops it. Every
 * accepted page is appended to detailListArray, adds its rows to count and recomputes isEndOfList
 * against totalRecord. Position lookups walk the stored pages in order, and listGeneration lets
 * clear() void paging responses that arrive late.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.upload.SpecialPriceTireListPostBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceHistoryTireListController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableSpecialPriceTireHistoryListAdapter extends SpecialPriceHistoryTireListAdapter {
    /**
     * Keeps the last-page toast to a single showing per list; clear() resets it.
     */
    private boolean isPrompted = false; // 是否已经显示"最后一页"信息
    /**
     * True from queueing a request until its callback runs, which stops getView() from sending a
     * duplicate page request.
     */
    private boolean isLoading = false; // 用作瀑布流加载锁
    /**
     * Compared with the copy each paging request captures; after clear() increments it, e.g. from
     * 0 to 1, a response captured at 0 returns untouched.
     */
    private int listGeneration = 0; // 每次clear()加一, 用于丢弃旧列表的分页结果
    private boolean isEndOfList = false; // 列表是否到达最后一个

    private String Uri = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_HISTORY_TIRE_LIST();
    /**
     * Holds one bean per fetched page in arrival order; its size sets the next page number.
     */
    private List<GsonSpecialPriceTireListBean> detailListArray = new ArrayList<GsonSpecialPriceTireListBean>();

    public AppendableSpecialPriceTireHistoryListAdapter(SpecialPriceHistoryTireListController controller) {
        super(controller);

    }

    /**
     * 构造Gson的请求参数
     *
     * @param pageSize 请求的页码
     * @return Gson的请求参数
     */
    private String getGsonRequestParams(int pageSize) {
        // Only currentPage is filled in, so the argument is a 1-based page number.
        SpecialPriceTireListPostBean gsonPostBean = new SpecialPriceTireListPostBean();
        gsonPostBean.currentPage=pageSize;
        Gson gson = new Gson();
        return  gson.toJson(gsonPostBean);
    }

    @Override
    public void refreshData() {
        if (mController == null) return;
        // 清空已经加载的数据
        clear();

        // Page 1 follows from clear() having just emptied detailListArray.
        final String gsonRequestParams = getGsonRequestParams(1);
        final GsonPostJsonRequest<GsonSpecialPriceTireListBean> gsonRequest
                = new GsonPostJsonRequest<GsonSpecialPriceTireListBean>(
                Uri,  gsonRequestParams, GsonSpecialPriceTireListBean.class,
                new Response.Listener<GsonSpecialPriceTireListBean>() {
                    @Override
                    public void onResponse(GsonSpecialPriceTireListBean response) {
                        // Released before the controller check so a missing controller cannot
                        // leave paging locked.
                        isLoading = false;
                        if (mController == null) return;
                        mController.stopSwipeRefreshing();
                        // A bad, null or empty first page shows the no-data state and stores
                        // nothing, leaving getNextPage() at 1.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)
                                || response.data == null || CollectionUtils.isEmpty(response.data.list)) {
                            mController.loadedButNoData();
                            return;
                        }
                        // 更新界面
                        mController.loadedWithData();
                        // Stores the number of rows actually received on the page bean.
                        response.data.pageSize = response.data.list.size();
                        detailListArray.add(response);
                        count += response.data.list.size();
                        // For example, 10 rows against totalRecord 10 ends paging on the first
                        // page.
                        isEndOfList = count >= response.data.totalRecord;
                        notifyDataSetChanged();
                        // The controller receives the server total, not the number of rows loaded.
                        mController.setTotalCount(response.data.totalRecord);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                if (mController == null) return;
                mController.stopSwipeRefreshing();
                mController.loadedWithError();
            }
        });
        // 发送请求
        if (mController == null) return;
        // Cleared by whichever callback above runs.
        isLoading = true;
        mController.addRequestToRequestQueue(gsonRequest);
        mController.stopSwipeRefreshing();
        mController.showLoadingToast();
    }

    @Override
    protected GsonSpecialPriceTireListBean getEntry(int position) {
        // Subtracts each page's size from position until it lands inside a page; pages of 10 and 5
        // with position 12 give page 2 (12 - 10 = 2), and position 15 or more gives null.
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTireListBean i : detailListArray) {
            int sum = i.data.list.size();
            if (position < sum) {
                return i;
            }
            position -= sum;
        }
        return null;
    }

    @Override
    public GsonUniversalSpecialPriceTireItemInfoBean getItem(int position) {
        // Same walk as getEntry() but returns the row; pages of 10 and 5 with position 12 give row
        // 2 of page 2.
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTireListBean i : detailListArray) {
            int sum = i.data.list.size();
            if (position < sum) {
                return i.data.list.get(position);
            }
            position -= sum;
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View returnView =  super.getView(position, convertView, parent);
        // 如果滑到底, 检查该条信息的页码是否等于(nextPage - 1), 如果不等于, 则不load
        // 因为如果当前页码是1页(第一页), 那么(nextPage - 1)的结果应该是1,
        // 也就是如果这个true, 那么用户滑到了当前页码的最底端.
        // 有可能是某种Bug, 让前面的执行完后下面这句仍然是true, 那么就得加个锁
        if (getEntry(position).data.currentPage != ( getNextPage() - 1)) {
            // Rows from older pages leave here; with one page loaded only rows whose page reports
            // currentPage 1 continue.
            return returnView;
        }
        if (isLoading) return returnView;
        // 如果是最后一个, 就算了, 显示下拉提示即可, 当充满一个屏幕再欲载入下一页时,
        // 就显示提示信息, 同时锁定不load任何数据
        if (isEndOfList) {
            if (isPrompted) return returnView;
            // Needs the final row to be bound and more than one page loaded, since getNextPage() >
            // 2 means at least two pages.
            if (position + 1 == getCount() && getNextPage() > 2) {
                mController.showSimpleToast(R.string.last_page_prompt);
                isPrompted = true;
            }
            return returnView;
        }
        // 如果该条目满足上面的条件, 那么接下来载入下一页的数据
        // 加一个锁避免并发导致获取同一页数据, 会重复加入Adapter
        isLoading = true;
        // Lets the callbacks detect a clear() that happened while this request was pending.
        final int generation = listGeneration;
        String gsonRequestParams = getGsonRequestParams(getNextPage());
        final GsonPostJsonRequest<GsonSpecialPriceTireListBean> gsonRequest
                = new GsonPostJsonRequest<GsonSpecialPriceTireListBean>(
                Uri,  gsonRequestParams, GsonSpecialPriceTireListBean.class,
                new Response.Listener<GsonSpecialPriceTireListBean>() {
                    @Override
                    public void onResponse(GsonSpecialPriceTireListBean response) {
                        // A late response from before a refresh leaves isLoading, which now
                        // belongs to the refresh, alone.
                        if (generation != listGeneration) return;
                        isLoading = false;
                        // Invalid or empty pages free the lock without appending, so the same page
                        // is asked for again on the next qualifying bind.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)) return;
                        if (response.data == null || CollectionUtils.isEmpty(response.data.list)) return;
                        detailListArray.add(response);
                        count = count + response.data.list.size();
                        // For example, count 10 plus 5 rows against totalRecord 15 ends paging.
                        isEndOfList = count >= response.data.totalRecord;
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (generation != listGeneration) return;
                // Frees the lock only; a later bind of a newest-page row retries the same page.
                isLoading = false;
            }
        });
        // 发送请求
        mController.addRequestToRequestQueue(gsonRequest);
        return returnView;
    }

    public int getNextPage() {
        // Assumes the stored beans are pages 1, 2, … in order, so three beans mean page 4 is next.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return this.isEndOfList;
    }

    public void clear() {
        count = 0;
        // Voids every paging callback still pending before the stored pages are discarded.
        listGeneration++;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }
}
