/*
 * Pages an estimated-rebate list into a list view. refreshData resets all state and requests page
 * 1, and getView asks for the next page when it draws a row from the newest loaded page. Each
 * successful response is appended to detailListArray as one page, the inherited count grows by its
 * row count, and isEndOfList turns true once count reaches the server's total. getEntry and
 * getItem map a flat position onto that page list. clear bumps generation so that paging replies
 * sent before a reset are ignored, while isLoading stops getView from sending a second paging
 * request while one is pending.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonToRebateListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.WillRebateListController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * （可以翻页的预计返利列表的listView的Adpater）
 */
public class AppendableWillRebateListViewAdapter extends WillRebateAdapter {

    // 是否加载到底
    private boolean isEndOfList = false;
    // 是否已经提示过末页了
    private boolean isPrompted = false;
    // 是否正在加载
    private boolean isLoading = false;
    // 列表被清空的次数，用于丢弃清空前发出的翻页请求的结果
    private int generation = 0;
    // 已加载的各页数据
    private List<GsonToRebateListBean> detailListArray = new ArrayList<GsonToRebateListBean>();


    public AppendableWillRebateListViewAdapter(Context c, WillRebateListController mContext) {
        super(c, mContext);
    }


    /**
     * Clears first, so count, the page list and all flags restart before page 1 is requested.
     */
    @Override
    public void refreshData() {

        clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");

        GsonRequest<GsonToRebateListBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_ESTIMATE_REBATE_LIST(), params,
                GsonToRebateListBean.class,
                new Response.Listener<GsonToRebateListBean>() {

                    @Override
                    public void onResponse(GsonToRebateListBean json) {
                        // The swipe spinner is stopped before validation, so it also stops for an
                        // invalid or empty reply, which leaves the list empty.
                        controller.stopSwipeRefreshing();
                        if (!FunctionUtils.isGsonDataVaild(json, mContext) || json.data == null || json.data.length == 0) {
                            return;
                        }

                        controller.setEstimateRebate(json.estimate_rebate);

                        // Records how many rows this first page actually holds.
                        json.pageSize = json.data.length;

                        detailListArray.add(json);

                        count += json.data.length;
                        // Example: total 25 with pages of 10 gives count 10, then 20, both below
                        // 25, and the third page brings count to 25, which ends paging.
                        isEndOfList = count >= json.total;

                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                controller.showLoadError();
            }
        });

        // Without a controller the request is built but never queued.
        if (controller != null) {
            controller.addRequestToRequestQueue(gsonRequest);
        }

    }


    /**
     * Walks the pages and subtracts each page's length from position until it falls inside one.
     * With two pages of 10 rows, position 13 passes the first page, becomes 3, and returns the
     * second page. Past the last row it returns null.
     */
    @Override
    protected GsonToRebateListBean getEntry(int position) {
        if (detailListArray != null) {
            for (GsonToRebateListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry;
                }
                position -= pageSize;
            }
        }
        return null;
    }


    /**
     * Uses the same walk as getEntry but returns the row inside the page, so position 13 over two
     * 10-row pages gives the second page's data[3].
     */
    @Override
    public GsonToRebateListBean.Data getItem(int position) {
        if (detailListArray != null) {
            for (GsonToRebateListBean entry : detailListArray) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View ret = super.getView(position, convertView, parent);

        // 如果加载的是此页，并且末页没加载完，就去请求
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            // This branch runs only when the drawn row's page has pageNumber equal to the number
            // of loaded pages (the newest page) and no paging request is pending.
            if (isEndOfList) {
                // The last-page toast appears once per reset, only on the final row, and only when
                // at least two pages are loaded (getNextPage() > 2).
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    controller.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {

                LogUtils.e("LOAD PAGE " + getNextPage());

                // The flag is set before queuing, so redrawing rows of the same page cannot fire
                // the same page request twice.
                isLoading = true;
                // Captured so the listeners can tell whether clear() ran after this request was
                // sent.
                final int requestGeneration = generation;

                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", "" + getNextPage());

                GsonRequest<GsonToRebateListBean> gsonRequest = new GsonRequest<>(
                        URLInterface.Companion.getNATIVE_API_ESTIMATE_REBATE_LIST(), params,
                        GsonToRebateListBean.class,
                        new Response.Listener<GsonToRebateListBean>() {

                            @Override
                            public void onResponse(GsonToRebateListBean json) {
                                // A reply that arrives after clear() is dropped without touching
                                // isLoading, because clear already reset it and a newer request
                                // may be pending.
                                if (requestGeneration != generation) {
                                    return;
                                }
                                // The flag is cleared before validation, so after an empty or
                                // invalid reply the next draw of a newest-page row tries again.
                                isLoading = false;

                                if (!FunctionUtils.isGsonDataVaild(json, mContext)
                                        || json.data == null
                                        || json.data.length == 0) {
                                    return;
                                }

                                controller.setEstimateRebate(json.estimate_rebate);

                                detailListArray.add(json);

                                count += json.data.length;
                                isEndOfList = count >= json.total;

                                notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        // A failed page only clears the flag, so the same page is requested again
                        // the next time a newest-page row is drawn.
                        isLoading = false;
                    }
                });

                if (controller != null) {
                    controller.addRequestToRequestQueue(gsonRequest);
                }
            }
        }

        return ret;
    }


    /**
     * Derived from the loaded page count: with two pages loaded this returns 3.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Bumping generation here is what makes the paging listeners discard replies to requests sent
     * before this call.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        isLoading = false;
        generation++;

        notifyDataSetChanged();
    }

}
