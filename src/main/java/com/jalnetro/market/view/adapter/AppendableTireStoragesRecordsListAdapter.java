/*
 * Loads stock-in records one page at a time into a grouped, expandable list, filtered either by
 * the chosen tire fields or by year and month. refreshData resets all paging state and fetches the
 * first page. getGroupView fetches the next page when the group carrying the current marker string
 * is drawn. Both paths share the page counter, the running count, the end flag and the marker.
 * Each appends records to dataList, notifies the view and asks the callback to expand all groups.
 * clear advances a generation number, so next-page replies sent before a refresh drop themselves.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesRecordsBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireStoragesRecordsListController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe:查看已入库记录的adapter类
 */
public class AppendableTireStoragesRecordsListAdapter extends
        TireStoragesRecordsListAdapter {
    /**
     * Set when the running count reaches the server's totalCount, or when the number of loaded
     * pages equals totalPages; while it is true, getGroupView starts no further page requests.
     */
    protected boolean isEndOfList;
    /**
     * 下一页加载时,第一个子view的值
     */
    private String nextPageStartLoadSn = "";
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Number of pages appended since the last clear; getNextPage asks for this value plus one.
     */
    private int nowLoadingPage = 0;
    /**
     * Advanced by clear and captured by each next-page request; a listener that finds a different
     * value returns at once, so a stale reply neither appends records nor resets isLoading.
     */
    private int loadGeneration = 0;

    /**
     * Optional; when present it is asked to expand every group after each page is appended.
     */
    private ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> callback;

    /**
     * True only when a SearchTireBean was passed in; getParams then sends the tire fields and
     * leaves year and month out.
     */
    protected boolean isSelectTire;
    public String month;
    public String year;
    protected String Uri;
    protected SearchTireBean searchTireBean;

    /**
     * 构造函数
     *
     * @param mController        TireStoragesRecordsListController对象
     * @param mFragmentController 控制fragment的controller
     * @param callback           AppendableTireStoragesRecordsListAdapter类的callback方法
     * @param searchTireBean     tireSize对象
     * @param year               根据年筛选
     * @param month              根据月筛选
     */
    public AppendableTireStoragesRecordsListAdapter(TireStoragesRecordsListController mController, BaseContainEmptyViewFragment mFragmentController, ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> callback, SearchTireBean searchTireBean, String year, String month) {
        super(mController, mFragmentController);
        this.searchTireBean = searchTireBean;
        this.isSelectTire = searchTireBean != null;
        this.year = year;
        this.callback = callback;
        this.month = month;
        // Every request from this adapter, first page or later, goes to the stock-in records
        // endpoint.
        Uri = URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_RECORDS();
    }

    /**
     * 获取参数
     *
     * @return params
     */
    private HashMap<String, String> getParams() {
        // pageNumber comes from getNextPage, so this map must be built before a listener advances
        // nowLoadingPage; after two pages it is 3. Blank filter values are omitted rather than
        // sent empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(getNextPage()));
        // The tire filters and the date filters exclude each other: with a search bean, year and
        // month are never sent even if set.
        if (isSelectTire && searchTireBean != null) {
            if (!StringUtils.isBlank(searchTireBean.getBrandId()))
                params.put("brandId", searchTireBean.getBrandId());
            if (!StringUtils.isBlank(searchTireBean.getTireWidth()))
                params.put("tireWidth", searchTireBean.getTireWidth());
            if (!StringUtils.isBlank(searchTireBean.getTireAspectratio()))
                params.put("tireAspectratio", searchTireBean.getTireAspectratio());
            if (!StringUtils.isBlank(searchTireBean.getTireRim()))
                params.put("tireRim", searchTireBean.getTireRim());
        } else {
            if (!StringUtils.isBlank(year))
                params.put("year", year);
            if (!StringUtils.isBlank(month))
                params.put("month", month);
        }
        return params;
    }

    public void refreshData() {
        // Resetting first makes getParams ask for page 1 and advances the generation, so any
        // next-page reply still in flight is ignored.
        clear();
        HashMap<String, String> params = getParams();

        mController.startSwipeRefreshing();
        GsonRequest<GsonTireStoragesRecordsBean> gsonRequest = new GsonRequest<GsonTireStoragesRecordsBean>(
                Uri,
                params,
                GsonTireStoragesRecordsBean.class,
                new Response.Listener<GsonTireStoragesRecordsBean>() {
                    @Override
                    public void onResponse(
                            GsonTireStoragesRecordsBean json) {
                        // A reply does nothing at all unless both controllers are present.
                        if (mController != null && mFragmentController != null) {
                            mController.stopSwipeRefreshing();
                            if (FunctionUtils.isGsonDataVaild(json, mController)
                                    && json.data != null && json.data.length != 0) {
                                mFragmentController.loadedWithData();
                                // Example: totalCount 25 with pages of 10, 10 and 5 leaves count
                                // at 25 after the third page, which sets the end flag; reaching
                                // totalPages also ends the list even if count falls short.
                                nowLoadingPage++;
                                count += json.data.length;
                                isEndOfList = count >= json.totalCount || nowLoadingPage == json.totalPages;
                                LogUtils.e(count + "|" + json.totalCount);
                                // 标记本页第一项,显示到该项时加载下一页
                                json.data[0].position = String.valueOf(count ^ 3);
                                // The marker is written onto the first record of this page and
                                // remembered. Because it is built from the running count, it
                                // differs from page to page, and getGroupView compares each
                                // group's position against it.
                                nextPageStartLoadSn = json.data[0].position;
                                // Records go after any already held, so list order follows page
                                // order.
                                addRecordsToGroup(json.data);
                                notifyDataSetChanged();
                                if (callback != null)
                                    callback.expandAllGroup(AppendableTireStoragesRecordsListAdapter.this);
                            } else {
                                // An invalid or empty first page shows the empty state and leaves
                                // the end flag false.
                                mFragmentController.loadedButNoData();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController != null)
                    mController.showLoadError();
                if (mFragmentController != null)
                    mFragmentController.loadedWithError();
            }
        });
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LogUtils.e(groupPosition + "|" + getGroup(groupPosition).purchOrderSn + "=" + nextPageStartLoadSn);
        // A next page is requested only when the drawn group carries the current marker, no
        // request is in flight and the end has not been reached. Groups with a blank position
        // never trigger a request.
        if (!StringUtils.isBlank(getGroup(groupPosition).position) && getGroup(groupPosition).position.equals(nextPageStartLoadSn) && !isLoading && !isEndOfList) {
            HashMap<String, String> params = getParams();
            // The generation at send time; the listeners compare it with the current one to tell
            // whether clear ran in between.
            final int requestGeneration = loadGeneration;
            GsonRequest<GsonTireStoragesRecordsBean> gsonRequest = new GsonRequest<GsonTireStoragesRecordsBean>(
                    Uri,
                    params,
                    GsonTireStoragesRecordsBean.class,
                    new Response.Listener<GsonTireStoragesRecordsBean>() {
                        @Override
                        public void onResponse(
                                GsonTireStoragesRecordsBean json) {
                            if (requestGeneration != loadGeneration)
                                return;
                            // Cleared before the data check, so an invalid or empty reply still
                            // lets a later draw of the marked group retry.
                            isLoading = false;
                            if (mController != null) {
                                mController.stopSwipeRefreshing();
                                if (FunctionUtils.isGsonDataVaild(json, mController)
                                        && json.data != null && json.data.length != 0) {
                                    // Same bookkeeping as the first page: advance the page, add to
                                    // count, recompute the end flag, then move the marker to this
                                    // page's first record.
                                    nowLoadingPage++;
                                    count += json.data.length;
                                    isEndOfList = count >= json.totalCount || nowLoadingPage == json.totalPages;
                                    json.data[0].position = String.valueOf(count ^ 3);
                                    nextPageStartLoadSn = json.data[0].position;
                                    addRecordsToGroup(json.data);
                                    notifyDataSetChanged();
                                    if (callback != null)
                                        callback.expandAllGroup(AppendableTireStoragesRecordsListAdapter.this);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (requestGeneration != loadGeneration)
                        return;
                    // On error only the in-flight flag is cleared and the marker stays put, so
                    // drawing that group again retries the same page number.
                    isLoading = false;
                }
            });
            mController.addRequestToRequesrtQueue(gsonRequest);
            // Set once the request is queued, so repeated draws of the marked group before the
            // reply do not send the same page twice.
            isLoading = true;
        }
        return super.getGroupView(groupPosition, isExpanded, convertView,
                parent);
    }

    /**
     * 获取下一页的页数
     *
     * @return 下一页的页数
     */
    public int getNextPage() {
        // Derived from the pages already loaded, so it is 1 right after clear.
        return nowLoadingPage + 1;
    }

    /**
     * 清除方法
     */
    protected void clear() {
        nextPageStartLoadSn = "";
        nowLoadingPage = 0;
        // count is shared with the parent adapter and must be zeroed together with the page
        // counter, or the end check would compare stale sums.
        count = 0;
        loadGeneration++;
        isLoading = false;
        isPrompted = false;
        isEndOfList = false;
        // The old list is emptied and then replaced with a new instance.
        dataList.clear();
        dataList = new ArrayList<GsonTireStoragesRecordsBean.Data>();
        notifyDataSetChanged();
    }

    /**
     * 往GSON BEAN中添加group
     *
     * @param jsonDataList GsonTireStoragesRecordsBean.Data对象
     */
    private void addRecordsToGroup(
            GsonTireStoragesRecordsBean.Data[] jsonDataList) {
        // Creates the list if it is null, so appending cannot fail on a missing list.
        if (dataList == null) {
            dataList = new ArrayList<GsonTireStoragesRecordsBean.Data>();
        }
        for (GsonTireStoragesRecordsBean.Data data : jsonDataList) {
            dataList.add(data);
        }
    }
}
