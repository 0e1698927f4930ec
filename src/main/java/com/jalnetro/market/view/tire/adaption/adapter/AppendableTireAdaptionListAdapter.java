/*
 * Pages tire search results for a section width, aspect ratio and rim size into a list view hosted
 * by TireAdaptionActivity. Unlike the car-model adapter, construction does not fetch anything;
 * refreshData must be called to load page 1. Later pages load from getView when a row of the
 * newest page is drawn, and are appended to detailListArray and added to count. A generation
 * counter is incremented on each refresh and captured by every request, so callbacks from requests
 * made before the latest refresh are dropped instead of being mixed into the new list.
 */
package com.jalnetro.market.view.tire.adaption.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionActivity;
import com.jalnetro.market.view.tire.adaption.bean.GsonOldVersionTireInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppendableTireAdaptionListAdapter extends TireAdaptionListAdapter {
    private boolean isPrompted = false;
    private boolean isLoading = false;
    private boolean isEndOfList = false;
    /**
     * Incremented by each refreshData; each request records the value current when it was issued
     * and compares it on response.
     */
    private int generation = 0;
    private String section;
    private String aspect;
    private String rim;
    private String Uri = URLInterface.Companion.getNATIVE_API_SEARCH_TIRE();
    private List<GsonOldVersionTireInfoBean> detailListArray = new ArrayList<>();

    public AppendableTireAdaptionListAdapter(TireAdaptionActivity context, String section, String aspect, String rim) {
        super(context);
        this.section = section;
        this.aspect = aspect;
        this.rim = rim;

    }
    /**
     * Sends no pageSize, so the page length is whatever the server returns; the end of the list is
     * detected from response.total.
     */
    private Map<String, String> getParams(String currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", currentPage);

        params.put("tireWidth", section);
        params.put("tireRim", rim);
        params.put("tireAspectratio", aspect);
        return params;
    }
    @Override
    public void refreshData() {
        // mController stays null when the adapter was built with a null activity, and then
        // refreshing does nothing.
        if (mController == null) {
            return;
        }

        clear();
        // Example: two quick refreshes capture generations 1 and 2. When the first response
        // arrives, generation is already 2, so it is discarded.
        final int requestGeneration = ++generation;
        Map<String, String> params = getParams("1");
        GsonRequest<GsonOldVersionTireInfoBean> gsonRequest = new GsonRequest<>(Uri, params, GsonOldVersionTireInfoBean.class,
                new Response.Listener<GsonOldVersionTireInfoBean>() {

                    @Override
                    public void onResponse(GsonOldVersionTireInfoBean response) {
                        if (mController == null) {
                            return;
                        }
                        // Drops a response from a request made before a newer refresh.
                        if (requestGeneration != generation) {
                            return;
                        }
                        mController.stopSwipeRefreshing();
                        boolean vaild = FunctionUtils.isGsonDataVaild(response, mController);
                        // An invalid response, a null data array or an empty one all report no
                        // data.
                        if (!vaild || response.data == null || response.data.length == 0) {
                            mController.loadedButNoData();
                        } else {
                            mController.loadedWithData();
                            response.pageSize = response.data.length;
                            detailListArray.add(response);
                            count += response.data.length;
                            // Example: total 50 with 20 rows per page gives count 20, then 40,
                            // then 50, and only the third page sets the end flag.
                            isEndOfList = count >= response.total;
                            AppendableTireAdaptionListAdapter.this.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController == null) {
                    return;
                }
                mController.showLoadError();
                mController.loadedWithError();
            }
        });
        if (mController == null) {
            return;
        }

        mController.addRequestToRequestQueue(gsonRequest);
    }

    @Override
    protected GsonOldVersionTireInfoBean getEntry(int position) {
        // Walks the pages, subtracting each page's data length from position until it falls inside
        // one. With pages of 20 and 20 rows, position 25 lands in the second page, and an
        // out-of-range position gives null.
        if (detailListArray == null) {
            return null;
        }
        for (GsonOldVersionTireInfoBean entry : detailListArray) {
            int size = entry.data.length;
            if (position < size) {
                return entry;
            } else {
                position -= size;
            }
        }
        return null;
    }

    @Override
    public GsonOldVersionTireInfoBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }
        // Uses the same walk as getEntry but returns the row at the remaining index, so position
        // 25 gives data[5] of the second page.
        for (GsonOldVersionTireInfoBean entry : detailListArray) {
            int localSize = entry.data.length;
            if (position < localSize) {
                return entry.data[position];
            } else {
                position -= localSize;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GsonOldVersionTireInfoBean entry = getEntry(position);

        // Only rows whose page number equals the count of loaded pages can trigger loading or the
        // end prompt.
        if (entry.pageNumber == getNextPage() - 1) {
            if (isLoading) {

            } else if (isEndOfList) {
                if (!isPrompted) {
                    int remainderSize = getCount() - position - 1;
                    // Prompts only on the very last row and only after more than one page has been
                    // loaded.
                    if (remainderSize == 0 && getNextPage() > 2) {
                        mController.showSimpleToast(R.string.last_page_prompt);
                        isPrompted = true;
                    }
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());

                isLoading = true;
                // Captures the generation without incrementing it, so a refresh while this request
                // is pending makes its response stale.
                final int requestGeneration = generation;
                Map<String, String> params = getParams(String.valueOf(getNextPage()));
                GsonRequest<GsonOldVersionTireInfoBean> gsonRequest = new GsonRequest<GsonOldVersionTireInfoBean>(
                        Uri, params, GsonOldVersionTireInfoBean.class,
                        new Response.Listener<GsonOldVersionTireInfoBean>() {

                            @Override
                            public void onResponse(GsonOldVersionTireInfoBean response) {
                                // Cleared before the generation check, so even a stale response
                                // frees loading for the new list.
                                isLoading = false;
                                if (requestGeneration != generation) {
                                    return;
                                }
                                if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                                    return;
                                }
                                // An empty page appends nothing, and the same page is requested
                                // again later.
                                if (response.data == null || response.data.length == 0) {
                                } else {
                                    detailListArray.add(response);
                                    count += response.data.length;
                                    isEndOfList = count >= response.total;
                                    AppendableTireAdaptionListAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                    }
                }
                );
                mController.addRequestToRequestQueue(gsonRequest);
            }
        }
        return view;
    }

    /**
     * Next page number is one more than the number of pages held; it is 1 when the list is empty.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets count, pages and the prompt flag and notifies the view; refreshData calls this before
     * loading page 1.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }

}
