/*
 * Loads the estimated-points list page by page into a flat list and passes the estimate point from
 * each valid page to the controller. Each page reply is kept whole in detailListArray, and
 * getEntry and getItem map a flat position onto a page and record. refreshData clears state and
 * fetches page 1. getView fetches the next page when a row of the newest page is drawn, or shows a
 * last-page toast once at the final row. clear advances generation, so replies to earlier
 * next-page requests are discarded.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonToPointListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.WillIntegralListActivityController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:可追加列表的adpter
 */
public class AppendableWillIntegralListViewAdapter extends WillIntegralAdapter {
    /**
     * True once the summed count reaches the server total; getView then stops requesting pages.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to a single showing until clear.
     */
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Captured by each next-page request and advanced by clear; replies whose captured value no
     * longer matches are dropped.
     */
    private int generation = 0;
    /**
     * One reply per loaded page, in order; getNextPage is its size plus one.
     */
    private List<GsonToPointListBean> detailListArray = new ArrayList<GsonToPointListBean>();

    /**
     * 构造函数
     *
     * @param c          context
     * @param controller WillIntegralListActivityController类
     */
    public AppendableWillIntegralListViewAdapter(Context c,
                                                 WillIntegralListActivityController controller) {
        super(c, controller);
    }

    @Override
    public void refreshData() {
        // Clearing first empties the page list and invalidates in-flight next-page replies before
        // page 1 is asked for.
        clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", "1");
        GsonRequest<GsonToPointListBean> gsonRequest = new GsonRequest<GsonToPointListBean>(
                URLInterface.Companion.getNATIVE_API_ESTIMATE_POINT_LIST(),
                params,
                GsonToPointListBean.class,
                new Response.Listener<GsonToPointListBean>() {
                    @Override
                    public void onResponse(GsonToPointListBean json) {
                        // The refresh indicator stops for every successful reply, including one
                        // with no records.
                        controller.stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(json, mContext)
                                && json.data != null && json.data.length != 0) {
                            // The estimate point is refreshed from each valid page, the first one
                            // included.
                            controller.setEstimatePoint(json.estimate_point);
                            json.pageSize = json.data.length;
                            detailListArray.add(json);
                            count += json.data.length;
                            // Example: total 25 with pages of 10, 10 and 5 reaches the end after
                            // the third page, when count is 25.
                            isEndOfList = count >= json.total;
                            notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first page only shows the load error.
                controller.showLoadError();
            }
        });
        if (controller != null)
            controller.addRequestToRequestQueue(gsonRequest);
    }

    @Override
    protected GsonToPointListBean getEntry(int position) {
        // Subtracts each page's record count from position until it fits one page. With pages of
        // 10 and 10, position 13 becomes 3 in the second page. A position past all loaded records
        // returns null.
        if (detailListArray != null) {
            for (GsonToPointListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize)
                    return entry;
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public GsonToPointListBean.Data getItem(int position) {
        // Same walk as getEntry, returning the record itself, for example data[3] of the second
        // page for position 13.
        if (detailListArray != null) {
            for (GsonToPointListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize)
                    return entry.data[position];
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);

        // pageNumber comes from the reply; equality with getNextPage() - 1 marks a row of the
        // newest page, so drawing any such row can trigger the next request.
        if (getEntry(position).pageNumber == getNextPage() - 1
                && !isLoading) {
            if (isEndOfList) {
                // Shown only at the last row, with at least two pages loaded and no earlier prompt
                // since clear.
                if (!isPrompted && position + 1 == getCount()
                        && getNextPage() > 2) {
                    controller
                            .showSimpleToast(R.string.last_page_prompt);

                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before sending, so other newest-page rows drawn meanwhile do not request the
                // same page.
                isLoading = true;
                final int requestGeneration = generation;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonToPointListBean> gsonRequest = new GsonRequest<GsonToPointListBean>(
                        URLInterface.Companion.getNATIVE_API_ESTIMATE_POINT_LIST(),
                        params,
                        GsonToPointListBean.class,
                        new Response.Listener<GsonToPointListBean>() {
                            @Override
                            public void onResponse(GsonToPointListBean json) {
                                if (requestGeneration != generation)
                                    return;
                                // Reset before the data check, so an empty or invalid reply still
                                // allows a retry on a later draw.
                                isLoading = false;
                                if (FunctionUtils.isGsonDataVaild(json, mContext)
                                        && json.data != null
                                        && json.data.length != 0) {
                                    controller
                                            .setEstimatePoint(json.estimate_point);
                                    // Adding the page moves getNextPage forward by one.
                                    detailListArray.add(json);
                                    count += json.data.length;
                                    isEndOfList = count >= json.total;
                                    notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (requestGeneration != generation)
                            return;
                        // Only the in-flight flag is reset, so the same page is requested again on
                        // the next qualifying draw.
                        isLoading = false;
                    }
                });
                if (controller != null)
                    controller.addRequestToRequestQueue(gsonRequest);
            }
        }

        return ret;
    }

    /**
     * 获取下一页页数的方法
     *
     * @return 下一页的页数
     */
    public int getNextPage() {
        // Equals 1 after clear and grows by one per appended page.
        return detailListArray.size() + 1;
    }

    /**
     * 判断是否已加载到列表最后一页
     *
     * @return boolean
     */
    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * 清空的方法
     */
    public void clear() {
        // Advancing generation first means any reply already on its way is ignored once it
        // arrives.
        generation++;
        isLoading = false;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
