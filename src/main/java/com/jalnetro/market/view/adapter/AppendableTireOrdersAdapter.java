/*
 * Backs a list of tire purchase orders that grows as the user scrolls. refreshData clears all
 * state and requests page 1. getView runs as rows are drawn, and it requests the next page once a
 * row from the last loaded page is shown and no load is running. Each response page is kept whole
 * in detailListArray, and getItem and getEntry map a flat row position onto a page by subtracting
 * page lengths. isLoading, isEndOfList and loadGeneration are shared by getView, the response
 * callbacks and clear.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireOrdersBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.TireOrdersRecordsController;
import com.jalnetro.market.controller.TirePurchaseOrderListFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireOrdersAdapter extends TireOrdersAdapter {
    //是否已经是最后一页
    private boolean isEndOfList = false;
    //如果是最后一页，对于用户刷新请求最后一页内容进行一次提示
    private boolean isPrompted = false;
    // 当前是否正在加载
    private boolean isLoading = false;
    // Bumped on every clear, so responses to requests sent before it are ignored
    private int loadGeneration = 0;
    /**
     * Endpoint used for both the first-page request and every follow-up page request.
     */
    private String Uri = URLInterface.Companion.getNATICE_API_TIRE_PURCH_ORDER();

    /**
     * One entry per loaded page, in load order. Its size is the loaded page count that getNextPage
     * builds on, so each page must be appended exactly once.
     */
    private List<GsonTireOrdersBean> detailListArray = new ArrayList<>();

    public AppendableTireOrdersAdapter(TireOrdersRecordsController mController, TirePurchaseOrderListFragmentController mFragmentContrller) {
        super(mController, mFragmentContrller);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names whatever row sits at that position
        // after a reload.
        return position;
    }

    @Override
    public void refreshData() {
        // clear raises loadGeneration first, so next-page responses still in flight for the old
        // list are dropped instead of being appended after this new page 1.
        clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        GsonRequest<GsonTireOrdersBean> gsonRequest = new GsonRequest<>(Uri,
                params, GsonTireOrdersBean.class, new Response.Listener<GsonTireOrdersBean>() {
            @Override
            public void onResponse(GsonTireOrdersBean json) {
                if (mController != null && mFragmentContrller != null) {
                    mController.stopSwipeRefreshing();

                    if (FunctionUtils.isGsonDataVaild(json, mController) && json.data != null && json.data.length != 0) {
                        mFragmentContrller.loadedWithData();
                        // Stores the number of rows actually received in pageSize, whatever the
                        // server sent there.
                        json.pageSize = json.data.length;
                        detailListArray.add(json);
                        // count is the running row total across pages. Once it reaches totalCount
                        // the list is marked finished: with totalCount 25 and pages of 10, 10 and
                        // 5, this happens after the third page.
                        count += json.data.length;
                        isEndOfList = (count >= json.totalCount);
                        notifyDataSetChanged();
                    } else {
                        // An invalid response or an empty first page shows the no-data state
                        // rather than the error state.
                        mFragmentContrller.loadedButNoData();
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
                        if (mFragmentContrller != null) {
                            mFragmentContrller.loadedWithError();
                        }
                    }
                });

        // The request is queued only when a controller exists; without one nothing is sent and no
        // callback runs.
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    public GsonTireOrdersBean.Data getItem(int position) {
        // Walks the pages in order, subtracting each page's length until the position falls inside
        // one. With pages of 10 and 8 rows, position 13 skips the first page, becomes 3 and
        // returns row 3 of the second page. Positions past the loaded rows give null.
        if (detailListArray != null) {
            for (GsonTireOrdersBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry.data[position];
                }
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    protected GsonTireOrdersBean getEntry(int position) {
        // Same walk as getItem, but it returns the whole page, whose pageNumber getView compares
        // with the loaded page count.
        if (detailListArray != null) {
            for (GsonTireOrdersBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry;
                }
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);

        // Acts only for rows whose page number from the server equals the number of pages loaded
        // (2 after two pages), and only while no request is pending. Scrolling through that page
        // therefore sends one request, not one per row.
        if (getEntry(position).pageNumber == (getNextPage() - 1) && !isLoading) {
            if (isEndOfList) {
                // The end-of-list toast shows once per list, only when the very last row is drawn
                // and at least two pages are loaded (getNextPage() > 2), so a single-page list
                // never shows it.
                if (!isPrompted && ((position + 1) == getCount()) && getNextPage() > 2) {
                    android.content.res.Resources resource = mController.getResources();
                    String prompt = resource.getString(R.string.last_page_prompt);
                    mController.showSimpleToast(prompt);
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queuing, so further getView calls for rows of the same page do not
                // send duplicate requests.
                isLoading = true;
                // Captured so the callbacks can tell whether clear ran while this request was out.
                final int generation = loadGeneration;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonTireOrdersBean> gsonRequest = new GsonRequest<>(Uri,
                        params, GsonTireOrdersBean.class, new Response.Listener<GsonTireOrdersBean>() {
                    @Override
                    public void onResponse(GsonTireOrdersBean json) {
                        // Ignored when the list was cleared after this request was sent.
                        if (generation != loadGeneration) {
                            return;
                        }
                        isLoading = false;
                        if (mController != null && mFragmentContrller != null && FunctionUtils.isGsonDataVaild(json, mController) && json.data != null && json.data.length != 0) {

                            detailListArray.add(json);
                            count += json.data.length;

                            isEndOfList = (count >= json.totalCount);
                            notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A stale error leaves isLoading alone, because after a clear the flag
                        // belongs to whatever load started since.
                        if (generation == loadGeneration) {
                            isLoading = false;
                        }
                    }
                });

                if (mController != null) {
                    mController.addRequestToRequesrtQueue(gsonRequest);
                }

            }
        }
        return ret;
    }

    public int getNextPage() {
        // 按已加载的页数计算，支持可变pageSize
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        count = 0;
        // Raising the generation invalidates every outstanding next-page callback. The flags,
        // count and page list are reset together, so getView and getNextPage start again from page
        // 1.
        loadGeneration++;
        isLoading = false;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

}
