/*
 * Paged refund-records adapter that fetches records from the refund records endpoint and appends
 * them, grouped by day, to the inherited dataList. refreshData clears everything and loads page 1.
 * getChildView then loads each further page when it draws the child carrying the current page
 * marker. Requests are filtered either by the tire search bean's fields or, when no bean was
 * given, by year and month. nowLoadingPage, count and nextPageStartLoadSn advance together on each
 * non-empty page; clear resets them and bumps loadGeneration so late page responses are dropped.
 */
package com.jalnetro.market.view.tire.refund.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.refund.bean.GsonTireRefundRecordsBean;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListController;
import com.jalnetro.market.view.tire.storage.bean.TireModelSearchBean;

import java.util.ArrayList;
import java.util.HashMap;

public class AppendableTireRefundRecordsListAdapter extends TireRefundRecordsListAdapter {
    /**
     * Marker stamped into the first record of the newest page; a child whose position equals it
     * triggers the next load. It is empty until a page arrives, and blank positions never match.
     */
    private String nextPageStartLoadSn = "";

    private boolean isPrompted = false;

    /**
     * True while a next-page request is in flight, so redrawing the marked child does not queue
     * the same page twice; both listeners reset it.
     */
    private boolean isLoading = false;
    /**
     * Bumped by clear, so page responses requested before a refresh are ignored.
     */
    private int loadGeneration = 0;
    /**
     * Set once the running count reaches the server's totalCount; no more pages are requested
     * after that.
     */
    protected boolean isEndOfList ;
    /**
     * Number of non-empty pages appended since the last clear; getNextPage adds one, so the first
     * request after clear asks for page 1.
     */
    private int nowLoadingPage = 0;

    private ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> callback;

    protected TireModelSearchBean searchTireBean;
    /**
     * Fixed in the constructor by whether a search bean was passed; when true, the tire fields
     * replace the year and month filters.
     */
    protected boolean isSelectTire;
    /**
     * Public and read on every request, so changing year or month before refreshData changes the
     * date filter.
     */
    public String year;
    public String month;

    protected String Uri;

    public AppendableTireRefundRecordsListAdapter(
            TireRefundRecordsListController controller,
            BaseContainEmptyViewFragment fragmentController,
            ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> callback,
            TireModelSearchBean searchTireBean, String year, String month) {
        super(controller, fragmentController);
        isSelectTire = searchTireBean != null;
        this.searchTireBean = searchTireBean;
        this.year = year;
        this.month = month;
        this.callback = callback;
        Uri = URLInterface.Companion.getNATIVE_API_TIRE_REFUND_RECORDS();
    }

    /**
     * @return 获取params
     */
    private HashMap<String, String> getParams() {
        // Only non-blank filter values are sent. For example, a bean with brandId and tireRim set
        // but blank width and aspect ratio yields just pageNumber, brandId and tireRim.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(getNextPage()));

        if (isSelectTire && searchTireBean != null) {
            if (!StringUtils.isBlank(searchTireBean.getBrandId())) {
                params.put("brandId", searchTireBean.getBrandId());
            }

            if (!StringUtils.isBlank(searchTireBean.getTireWidth())) {
                params.put("tireWidth", searchTireBean.getTireWidth());
            }

            if (!StringUtils.isBlank(searchTireBean.getTireAspectratio())) {
                params.put("tireAspectratio", searchTireBean.getTireAspectratio());
            }

            if (!StringUtils.isBlank(searchTireBean.getTireRim())) {
                params.put("tireRim", searchTireBean.getTireRim());
            }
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

    /**
     * Starts over from page 1: clear sets nowLoadingPage to 0 before getParams reads it.
     */
    public void refreshData() {
        clear();

        HashMap<String, String> params = getParams();

        mController.startSwipeRefreshing();

        GsonRequest<GsonTireRefundRecordsBean> request = new GsonRequest<>(Uri,
                params, GsonTireRefundRecordsBean.class,
                new Response.Listener<GsonTireRefundRecordsBean>() {
                    @Override
                    public void onResponse(GsonTireRefundRecordsBean tireStorageRecordsBean) {
                        if (mController != null && mFragmentController != null) {
                            mController.stopSwipeRefreshing();

                            // A page counts only if the validity check passes and data is
                            // non-empty; otherwise the fragment shows its no-data state and the
                            // counters stay at zero.
                            if (FunctionUtils.isGsonDataVaild(tireStorageRecordsBean, mController) && tireStorageRecordsBean.data != null && tireStorageRecordsBean.data.length != 0) {
                                mFragmentController.loadedWithData();
                                nowLoadingPage++;
                                count += tireStorageRecordsBean.data.length;

                                // The page's first record is stamped with a marker derived from
                                // the running count. For example, 10 records loaded gives 10 ^ 3 =
                                // 9, so position "9"; after a second page of 10 the count is 20
                                // and the marker becomes 20 ^ 3 = 23.
                                tireStorageRecordsBean.data[0].position = String.valueOf(count ^ 3);
                                nextPageStartLoadSn = tireStorageRecordsBean.data[0].position;
                                // For example, with totalCount 25, pages of 10, 10 and 5 leave
                                // this false, false, then true at count 25.
                                isEndOfList = count >= tireStorageRecordsBean.totalCount;

                                addRecordsToGroup(tireStorageRecordsBean.data);

                                notifyDataSetChanged();

                                // 全部展开
                                if (callback != null) {
                                    callback.expandAllGroup(AppendableTireRefundRecordsListAdapter.this);
                                }
                            } else {
                                mFragmentController.loadedButNoData();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mController != null) {
                    mController.showLoadError();
                }
                if (mFragmentController != null) {
                    mFragmentController.loadedWithError();
                }
            }
        });

        if (mController != null) {
            mController.addRequestToRequestQueue(request);
            mController.showLoadingToast();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Loading is driven by drawing. When the child whose position equals the marker is bound
        // (the first record of the newest page), the next page is requested, so it starts loading
        // while the rest of the current page is still to be scrolled through.
        if (!StringUtils.isBlank(getChild(groupPosition, childPosition).position) && getChild(groupPosition, childPosition).position.equals(nextPageStartLoadSn) && !isLoading && !isEndOfList) {
            // 加载下一页数据
            HashMap<String, String> params = getParams();
            // Snapshot of the generation; if clear runs before the response arrives, the values
            // differ and the stale page is dropped.
            final int requestGeneration = loadGeneration;

            // 如果接近本页结尾，并且数据未完全加载则加载下一页数据
            GsonRequest<GsonTireRefundRecordsBean> request = new GsonRequest<>(Uri,
                    params, GsonTireRefundRecordsBean.class,
                    new Response.Listener<GsonTireRefundRecordsBean>() {
                        @Override
                        public void onResponse(GsonTireRefundRecordsBean tireStorageRecordsBean) {
                            isLoading = false;
                            if (mController != null && mFragmentController != null && requestGeneration == loadGeneration) {
                                // An empty or invalid page changes nothing, so the marker stays
                                // and the same page number is requested again the next time the
                                // marked child is drawn.
                                if (FunctionUtils.isGsonDataVaild(tireStorageRecordsBean, mController) && tireStorageRecordsBean.data != null && tireStorageRecordsBean.data.length != 0) {
                                    nowLoadingPage++;
                                    count += tireStorageRecordsBean.data.length;

                                    tireStorageRecordsBean.data[0].position = String.valueOf(count ^ 3);
                                    nextPageStartLoadSn = tireStorageRecordsBean.data[0].position;
                                    isEndOfList = count >= tireStorageRecordsBean.totalCount;

                                    addRecordsToGroup(tireStorageRecordsBean.data);

                                    notifyDataSetChanged();

                                    // 全部展开
                                    if (callback != null) {
                                        callback.expandAllGroup(AppendableTireRefundRecordsListAdapter.this);
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    isLoading = false;
                }
            });

            mController.addRequestToRequestQueue(request);
            // Set after queueing; either listener clears it, and until then the check above blocks
            // new requests.
            isLoading = true;
        }

        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    public int getNextPage() {
        return nowLoadingPage + 1;
    }

    /**
     * 清空当前内容
     */
    protected void clear() {
        // Returns paging to its starting state; with an empty marker no child can trigger a load
        // until refreshData stamps a new one.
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

    /**
     * 添加数据到组内
     *
     * @param data 分组数据
     */
    private void addRecordsToGroup(GsonTireRefundRecordsBean.Data[] data) {
        // 如果未初始化则初始化数据
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // Groups records by dayStr with a linear scan. For example, days A, A, B give [A:2, B:1];
        // a later page with B, C gives [A:2, B:2, C:1], so a day split across pages joins its
        // existing group. Groups keep the order in which days first appear.
        for (GsonTireRefundRecordsBean.Data aData : data) {
            String date = aData.dayStr;
            boolean isExist = false;
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).date.equals(date)) {
                    isExist = true;
                    if (dataList.get(j).data == null) {
                        dataList.get(j).data = new ArrayList<>();
                    }
                    dataList.get(j).data.add(aData);
                    break;
                }
            }

            if (!isExist) {
                ExpandableRecordsDataBean newGroup = new ExpandableRecordsDataBean();
                newGroup.date = date;

                newGroup.data = new ArrayList<>();
                newGroup.data.add(aData);

                dataList.add(newGroup);
            }
        }
    }
}
