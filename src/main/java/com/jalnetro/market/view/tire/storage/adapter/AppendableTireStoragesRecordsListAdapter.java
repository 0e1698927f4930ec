/*
 * Extends the records list adapter so it pages through stock-in records from the server by itself.
 * refreshData resets all paging state and fetches page one. Each reply appends its rows, advances
 * the page counter and running total, and tags the page's first row with a marker. When
 * getGroupView later draws the row carrying the newest marker, it requests the next page, so
 * loading runs ahead of scrolling. isLoading, isEndOfList and loadGeneration together stop
 * duplicate, surplus and stale requests, and after every added page the optional callback is asked
 * to expand all groups.
 */
package com.jalnetro.market.view.tire.storage.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.storage.bean.GsonTireStoragesRecordsBean;
import com.jalnetro.market.view.tire.storage.bean.TireModelSearchBean;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自动加载的进销存记录列表Adapter
 * 以每页第一条数据上标记的position作为加载下一页的依据
 * 刷新数据方法需要手动调用
 */

public class AppendableTireStoragesRecordsListAdapter extends TireStoragesRecordsListAdapter {
    // 携带的下一页List开始加载的标记
    private String nextPageStartLoadSn = "";

    private boolean isPrompted = false;
    /**
     * Set when a next-page request is queued in getGroupView and cleared by its reply, its error
     * or clear(); while it is true, drawing the marked row again sends nothing, so one page is
     * never requested twice at once.
     */
    private boolean isLoading = false;
    // Advanced by clear(), so replies to next-page requests sent before it are ignored.
    private int loadGeneration = 0;
    //标记是否已到尾页
    protected boolean isEndOfList;
    //标记轮胎查询条件
    protected boolean isSelectTire;
    /**
     * When non-null at construction, requests filter by this bean's tire fields instead of year
     * and month.
     */
    protected TireModelSearchBean searchTireBean;
    /**
     * Fixed in the constructor to the stock-in records endpoint; both first-page and next-page
     * requests use it.
     */
    protected String Uri;//请求的uri
    //标记正在加载的页数
    private int nowLoadingPage = 0;

    /**
     * Sent as filters only when no tire search bean was given; blank values are left out of the
     * request.
     */
    public String year;//日期-年-月
    public String month;
    private ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> callback;

    public AppendableTireStoragesRecordsListAdapter(TireStoragesRecordsListController Controller, BaseContainEmptyViewFragment fController, ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> callback, TireModelSearchBean searchTireBean, String year, String month) {
        super(Controller, fController);
        this.searchTireBean = searchTireBean;
        // Passing a null bean therefore selects the year/month filter for every request this
        // adapter makes.
        isSelectTire = searchTireBean != null;
        this.year = year;
        this.callback = callback;
        this.month = month;
        Uri = URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_RECORDS();
    }

    /**
     * 将参数整合
     */
    private HashMap<String, String> getParams() {
        // pageNumber is always nowLoadingPage + 1, so the same call yields page 1 right after
        // clear() and page n+1 once n pages have been added. Only one branch fills the filters, so
        // tire fields and date fields are never sent together.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(getNextPage()));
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
            if (!StringUtils.isBlank(year)) {
                params.put("year", year);
            }
            if (!StringUtils.isBlank(month)) {
                params.put("month", month);
            }
        }
        return params;
    }

    public void refreshData() {
        // clear() must run first: it zeroes the page counter that getParams reads, and it advances
        // loadGeneration so that replies to older next-page requests are dropped.
        this.clear();
        HashMap<String, String> params = getParams();
        mController.startSwipeRefreshing();
        GsonRequest<GsonTireStoragesRecordsBean> req = new GsonRequest<>(
                Uri,
                params, GsonTireStoragesRecordsBean.class,
                new Response.Listener<GsonTireStoragesRecordsBean>() {
                    @Override
                    public void onResponse(GsonTireStoragesRecordsBean Bean) {
                        // The reply can arrive after the hosts have been released, so it stops
                        // before touching them.
                        if (mController == null || mFragmentController == null) {
                            return;
                        }

                        mController.stopSwipeRefreshing();

                        // 数据格合法性检查
                        if (!FunctionUtils.isGsonDataVaild(Bean, mController)) {
                            // On the first page, both an invalid reply and an empty page show the
                            // fragment's empty state.
                            mFragmentController.loadedButNoData();
                            return;
                        }

                        if (Bean.data == null || Bean.data.length == 0) {
                            mFragmentController.loadedButNoData();
                            return;
                        } else {
                            mFragmentController.loadedWithData();
                        }

                        // 标记当前加载的页数
                        nowLoadingPage++;
                        // 标记当前一共加载了多少条数据
                        count += Bean.data.length;
                        // 标记是否已经到尾页
                        isEndOfList = count >= Bean.totalCount || nowLoadingPage == Bean.totalPages;

                        // With the end test above, for example totalCount 45 in pages of 20: after
                        // the third page count is 45, so no further request is made; the
                        // totalPages check also ends paging when the two totals disagree.
                        LogUtils.e(count + "|" + Bean.totalCount);

                        // 标记本页第一条数据，绘制到它时加载下一页
                        Bean.data[0].position = String.valueOf(count ^ 3);
                        // XOR with 3 turns the running total into a marker. Because count rises
                        // with every non-empty page, each page's marker differs: 20 rows give 23,
                        // and 40 give 43. Only the newest marker is kept, so only the first row of
                        // the latest page triggers the next load.
                        nextPageStartLoadSn = Bean.data[0].position;
                        addRecordsToGroup(Bean.data);

                        // Notifying redraws the rows, which is how getGroupView reaches the marked
                        // row; expanding all groups afterwards keeps the newly added records open.
                        AppendableTireStoragesRecordsListAdapter.this.notifyDataSetChanged();
                        if (callback != null) {
                            callback.expandAllGroup(AppendableTireStoragesRecordsListAdapter.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each host is checked on its own because either may already be null when the
                // error arrives.
                if (mController != null) {
                    mController.showLoadError();
                }
                if (mFragmentController != null) {
                    mFragmentController.loadedWithError();
                }
            }
        });

        if (mController != null) {
            // The loading toast is shown only when the request was actually queued.
            mController.addRequestToRequestQueue(req);

            mController.showLoadingToast();
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LogUtils.e(groupPosition + "|" + (getGroup(groupPosition)).purchOrderSn + "=" + nextPageStartLoadSn);

        // 当标记了下一页参数的group被绘制出来时，开始下一页的加载
        if (!StringUtils.isBlank(getGroup(groupPosition).position) && getGroup(groupPosition).position.equals(nextPageStartLoadSn) && !isLoading && !isEndOfList) {
            // Reaching here means the drawn row carries the newest marker, no request is pending
            // and the end is not reached. The loadGeneration snapshot lets the reply tell whether
            // clear() ran in the meantime.
            HashMap<String, String> params = getParams();
            final int requestGeneration = loadGeneration;
            // 执行加单次任务具体逻辑
            GsonRequest<GsonTireStoragesRecordsBean> req = new GsonRequest<GsonTireStoragesRecordsBean>(
                    Uri,
                    params, GsonTireStoragesRecordsBean.class,
                    new Response.Listener<GsonTireStoragesRecordsBean>() {
                        @Override
                        public void onResponse(GsonTireStoragesRecordsBean Bean) {
                            // A reply from before the latest clear() is dropped without touching
                            // isLoading, which clear() has already reset for the new sequence.
                            if (requestGeneration != loadGeneration)
                                return;
                            isLoading = false;
                            if (mController == null)
                                return;
                            // 停止加载中特效显示
                            mController.stopSwipeRefreshing();

                            // 数据格合法性检查
                            if (!FunctionUtils.isGsonDataVaild(Bean, mController)) {
                                // Unlike on the first page, an invalid or empty next page changes
                                // nothing except isLoading. The marker stays in place, so drawing
                                // that row again retries the same page number.
                                return;
                            }

                            if (Bean.data == null)
                                return;
                            if (Bean.data.length == 0)
                                return;

                            // 标记当前加载的页数
                            nowLoadingPage++;
                            // 标记当前一共加载了多少条数据
                            count += Bean.data.length;
                            // 标记是否已经到尾页
                            isEndOfList = count >= Bean.totalCount || nowLoadingPage == Bean.totalPages;

                            // 标记本页第一条数据，绘制到它时加载下一页
                            Bean.data[0].position = String.valueOf(count ^ 3);
                            nextPageStartLoadSn = Bean.data[0].position;
                            addRecordsToGroup(Bean.data);

                            // 刷新主界面
                            AppendableTireStoragesRecordsListAdapter.this.notifyDataSetChanged();
                            if (callback != null) {
                                callback.expandAllGroup(AppendableTireStoragesRecordsListAdapter.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (requestGeneration != loadGeneration)
                        return;
                    // After an error the marker and page counter are unchanged, so the next
                    // drawing of the marked row retries the same page.
                    isLoading = false;
                }
            }
            );

            // 请求队列
            mController.addRequestToRequestQueue(req);
            // The flag is raised as soon as the request is queued, so other rows drawn in the same
            // pass do not queue it again.
            isLoading = true;
        }
        // The row itself is always built by the base adapter; paging only adds a side effect to
        // drawing it.
        return super.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    /**
     * 获取当前需要加载数据的页数
     * 没加载过就是第一页
     */
    public int getNextPage() {
        // Returns 1 before anything has been loaded or right after clear().
        return nowLoadingPage + 1;
    }

    /**
     * 清除所有数据
     */
    protected void clear() {
        nextPageStartLoadSn = "";
        nowLoadingPage = 0;
        count = 0;
        // Advancing the generation makes any next-page request still in flight ignore its reply.
        loadGeneration++;
        isLoading = false;
        isPrompted = false;
        isEndOfList = false;
        dataList.clear();
        dataList = new ArrayList<>();
        // Notifying empties the visible list at once, before the first page's reply arrives.
        notifyDataSetChanged();
    }

    /**
     * 将新收集到的数据放到已收集的数据下面
     */
    private void addRecordsToGroup(GsonTireStoragesRecordsBean.Data[] datas) {
        // Rows are appended in reply order, so groups keep the server's order page after page; the
        // null check covers dataList having been set to null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (GsonTireStoragesRecordsBean.Data data : datas)
            dataList.add(data);
    }
}
