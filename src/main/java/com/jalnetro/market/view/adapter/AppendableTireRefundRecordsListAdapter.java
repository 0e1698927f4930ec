/*
 * Feeds an expandable list of tire refund records grouped by day, loading further pages while the
 * user scrolls. Requests are filtered by tire attributes when a SearchTireBean was given, and by
 * year and month otherwise. refreshData clears everything before fetching page 1. Each loaded page
 * tags its first record with a marker string, and when getChildView draws the record holding the
 * latest marker, the next page is requested. addRecordsToGroup merges the records into day groups,
 * and the callback is asked to expand all groups after each page. nowLoadingPage, count, the
 * marker and loadGeneration are shared by the requests, their callbacks and clear.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRefundRecordsBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireRefundRecordsListController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AppendableTireRefundRecordsListAdapter extends TireRefundRecordsListAdapter {


    /**
     * Refund records endpoint, set in the constructor and used by every request.
     */
    protected String Uri;
    // 显示到带此标记的条目时加载下一页
    private String nextPageStartLoadSn = "";
    //如果是最后一页，对于用户刷新请求最后一页内容进行一次提示
    private boolean isPrompted = false;
    // 当前是否正在加载
    private boolean isLoading = false;
    //是否已经是最后一页
    protected boolean isEndOfList;

    // 选择轮胎进入指定轮胎记录
    protected boolean isSelectTire;
    /**
     * Non-null only in tire mode; getParams leaves its blank fields out of the request.
     */
    protected SearchTireBean searchTireBean;
    //选择日期进入指定日期记录
    public String year;
    /**
     * month, like year, is sent only when no SearchTireBean was given and only when it is not
     * blank.
     */
    public String month;

    /**
     * Number of pages loaded since the last clear; getNextPage adds one to it.
     */
    private int nowLoadingPage = 0;

    // Raised on every clear so answers to next-page requests sent before it are ignored.
    private int loadGeneration = 0;

    /**
     * Handed this adapter after each loaded page so it can expand every group; may be null.
     */
    private ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> callback;

    public AppendableTireRefundRecordsListAdapter(TireRefundRecordsListController mController, BaseContainEmptyViewFragment mFragmentContrller,
                                                  ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> callback,
                                                  SearchTireBean searchTireBean, String year, String month) {
        super(mController, mFragmentContrller);
        // Tire mode is fixed here by whether a SearchTireBean was passed.
        isSelectTire = (searchTireBean != null);
        this.searchTireBean = searchTireBean;
        this.year = year;
        this.month = month;
        this.callback = callback;
        Uri = URLInterface.Companion.getNATIVE_API_TIRE_REFUND_RECORDS();
    }


    private HashMap<String, String> getParams() {
        HashMap<String, String> param = new HashMap<>();
        // pageNumber comes from nowLoadingPage, so after clear it is 1, and each loaded page
        // raises it by one.
        param.put("pageNumber", String.valueOf(getNextPage()));
        // The two filter sets are exclusive: tire mode sends only brand and size values, and the
        // other mode sends only year and month.
        if (isSelectTire && searchTireBean != null) {
            if (!StringUtils.isBlank(searchTireBean.getBrandId()))
                param.put("brandId", searchTireBean.getBrandId());
            if (!StringUtils.isBlank(searchTireBean.getTireWidth()))
                param.put("tireWidth", searchTireBean.getTireWidth());
            if (!StringUtils.isBlank(searchTireBean.getTireAspectratio()))
                param.put("tireAspectratio", searchTireBean.getTireAspectratio());
            if (!StringUtils.isBlank(searchTireBean.getTireRim()))
                param.put("tireRim", searchTireBean.getTireRim());
        } else {
            if (!StringUtils.isBlank(year)) {
                param.put("year", year);
            }
            if (!StringUtils.isBlank(month)) {
                param.put("month", month);
            }
        }

        return param;
    }


    public void refreshData() {
        // clear runs first, so getParams builds page 1 and responses to older next-page requests
        // are dropped.
        clear();

        HashMap<String, String> param = getParams();
        mController.startSwipeRefreshing();
        GsonRequest<GsonTireRefundRecordsBean> gsonRequest = new GsonRequest<>(Uri,
                param, GsonTireRefundRecordsBean.class, new Response.Listener<GsonTireRefundRecordsBean>() {
            @Override
            public void onResponse(GsonTireRefundRecordsBean json) {
                if (mController != null && mFragmentController != null) {
                    mController.stopSwipeRefreshing();

                    if (FunctionUtils.isGsonDataVaild(json, mController) && json.data != null && json.data.length != 0) {
                        mFragmentController.loadedWithData();

                        // The page counter advances only on a valid, non-empty page, so a failed
                        // or empty load asks for the same page number next time.
                        nowLoadingPage++;
                        count += json.data.length;

                        // The first record of the new page gets count XOR 3 as its marker: count
                        // 20 gives "23". XOR with a fixed value maps different counts to different
                        // strings, and count grows with every page, so each page's marker differs
                        // from the earlier ones.
                        json.data[0].position = String.valueOf(count ^ 3);
                        // Only the latest marker is kept, so only the first row of the newest page
                        // can start a load.
                        nextPageStartLoadSn = json.data[0].position;
                        isEndOfList = (count >= json.totalCount);

                        addRecordsToGroup(json.data);
                        notifyDataSetChanged();

                        // Every group is expanded after the new records are merged, so newly added
                        // children are visible.
                        if (callback != null) callback.expandAllGroup(AppendableTireRefundRecordsListAdapter.this);
                    } else {
                        mFragmentController.loadedButNoData();
                    }

                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mController != null) {
                            mController.showLoadError();
                        }
                        if (mFragmentController != null) {
                            mFragmentController.loadedWithError();
                        }
                    }
                });

        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Starts the next-page request when this child carries the latest marker, no request is
        // pending and the total has not been reached.
        if (!StringUtils.isBlank(getChild(groupPosition, childPosition).position) &&
                getChild(groupPosition, childPosition).position.equals(nextPageStartLoadSn) && !isLoading && !isEndOfList) {

            // Captured so the response can tell whether clear ran after this request was sent.
            final int requestGeneration = loadGeneration;
            HashMap<String, String> param = getParams();
            GsonRequest<GsonTireRefundRecordsBean> gsonRequest = new GsonRequest<>(Uri,
                    param, GsonTireRefundRecordsBean.class, new Response.Listener<GsonTireRefundRecordsBean>() {
                @Override
                public void onResponse(GsonTireRefundRecordsBean json) {
                    // isLoading is cleared for any response, but records are added only when the
                    // list has not been cleared since this request was sent.
                    isLoading = false;
                    if (mController != null && mFragmentController != null
                            && FunctionUtils.isGsonDataVaild(json, mController)
                            && json.data != null
                            && json.data.length != 0
                            && requestGeneration == loadGeneration) {

                        nowLoadingPage++;
                        count += json.data.length;

                        // Same marker step as the first page: the new page's first record now
                        // holds the only marker that can trigger a load.
                        json.data[0].position = String.valueOf(count ^ 3);
                        nextPageStartLoadSn = json.data[0].position;
                        isEndOfList = (count >= json.totalCount);

                        addRecordsToGroup(json.data);
                        notifyDataSetChanged();

                        if (callback != null) callback.expandAllGroup(AppendableTireRefundRecordsListAdapter.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isLoading = false;
                }
            });

            mController.addRequestToRequesrtQueue(gsonRequest);
            // Keeps other rows from sending a request until this one answers or fails.
            isLoading = true;
        }
        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    public int getNextPage() {
        // Returns 1 after clear and 3 once two pages are loaded.
        return nowLoadingPage + 1;
    }

    protected void clear() {
        // Clearing the marker, counters and groups returns paging to page 1, and raising
        // loadGeneration makes responses to earlier next-page requests ignored.
        nextPageStartLoadSn = "";
        loadGeneration++;
        nowLoadingPage = 0;
        count = 0;
        isPrompted = false;
        isEndOfList = false;
        dataList.clear();
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    private void addRecordsToGroup(GsonTireRefundRecordsBean.Data[] jsonDataList) {
        // Merges the records into groups keyed by dayStr. Each record joins the first group with
        // an equal date, or starts a new group at the end, so groups keep the order in which their
        // days first appear: records dated A, B, A give group A with two records and group B with
        // one. Lookup is linear in the number of groups for each record.
        if (dataList == null) dataList = new ArrayList<>();

        for (GsonTireRefundRecordsBean.Data data : jsonDataList) {
            String date = data.dayStr;

            boolean hasDateFounded = false;
            for (int i = 0; i < dataList.size(); i++) {
                if (!dataList.get(i).date.equals(date)) continue;
                hasDateFounded = true;

                // A matching group with no list gets one before the record is appended.
                if (dataList.get(i).data == null) dataList.get(i).data = new ArrayList<>();
                dataList.get(i).data.add(data);
                break;
            }

            if (!hasDateFounded) {
                ExpandableRecordsDataBean newExpandableRecordsDataBean = new ExpandableRecordsDataBean();
                newExpandableRecordsDataBean.date = date;
                newExpandableRecordsDataBean.data = new ArrayList<>();
                newExpandableRecordsDataBean.data.add(data);

                dataList.add(newExpandableRecordsDataBean);
            }

        }

    }
}
