/*
 * Paged list adapter for holding data, sorted by a server-side order key. Each server page is
 * appended as one element of detailListArray, and count holds the total number of rows loaded.
 * refreshData clears everything and fetches page 1. getView then requests the next page whenever a
 * row from the most recently loaded page is drawn. isLoading stops duplicate page requests, and
 * isEndOfList stops paging once count reaches the server's total.
 */
package com.jalnetro.market.view.business.analysis.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.business.analysis.bean.HoldingDataBean;
import com.jalnetro.market.view.business.analysis.fragment.HoldingDataFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableHoldingDataAdapter extends HoldingDataAdapter {
    /**
     * Order key sent to the server; it is one of the names in setSort's table.
     */
    private String sort;
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * One entry per loaded page, in load order. getNextPage is derived from its size, so it must
     * hold only non-empty pages.
     */
    List<HoldingDataBean.BaoyouReportBean> detailListArray = new ArrayList<>();


    public AppendableHoldingDataAdapter(BaseActivity controller, HoldingDataFragment holdingDataFragment) {
        super(controller, holdingDataFragment);
        // Sorting by "baoyouNum" is the default, and setting it here also starts the first load.
        setSort(1);
    }

    /**
     * Maps a column index to an order key and restarts from page 1. An index outside 0 to 4, for
     * example 7 or -1, falls back to "baoyouNum".
     */
    public void setSort(int index) {
        String[] strSort = {"specification", "baoyouNum", "baoyouPercent", "inNum", "inPercent"};
        if (index >= 0 && index < strSort.length) {
            sort = strSort[index];
        } else {
            sort = strSort[1];
        }
        refreshData();
    }

    public HashMap<String, String> getParams(String page_id) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("pageNumber", page_id);
        stringStringHashMap.put("order", sort);
        return stringStringHashMap;
    }

    @Override
    public void refreshData() {
        // Cleared first so that page 1 replaces the old pages instead of being appended after
        // them, which would also throw off count and getNextPage.
        clear();
        HashMap<String, String> stringStringHashMap = getParams("1");
        GsonRequest<HoldingDataBean> homeRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_BUSINESS_ANALYSIS_HOLDING_DATA(), stringStringHashMap, HoldingDataBean.class,
                new Response.Listener<HoldingDataBean>() {
                    @Override
                    public void onResponse(HoldingDataBean response) {
                        // The adapter can outlive its screen, so a late response is ignored once
                        // either reference is gone.
                        if (mController == null || holdingDataFragment == null) {
                            return;
                        }

                        mController.stopSwipeRefreshing();

                        if (FunctionUtils.isGsonDataVaild(response, mController)) {
                            // An empty or missing page adds nothing, so the next page number does
                            // not advance.
                            if (response.getBaoyouReport() != null && response.getBaoyouReport().getContent() != null && response.getBaoyouReport().getContent().size() != 0) {
                                response.getBaoyouReport().setPageSize(response.getBaoyouReport().getContent().size());
                                detailListArray.add(response.getBaoyouReport());
                                count += response.getBaoyouReport().getContent().size();
                                // For example, with a total of 45 and pages of 20, count goes 20,
                                // 40, 45, and the list ends after the third page.
                                isEndOfList = (count >= response.getBaoyouReport().getTotal());
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController == null) {
                    return;
                }
                mController.showLoadError();
            }
        });
        // The request is only queued, and the loading toast only shown, when a controller exists.
        if (mController != null) {
            mController.addRequestToRequestQueue(homeRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    protected HoldingDataBean.BaoyouReportBean getEntry(int position) {

        if (detailListArray == null)
            return null;


        for (HoldingDataBean.BaoyouReportBean entry : detailListArray) {
            int entrySize = entry.getContent().size();
            if (position < entrySize) {
                return entry;
            }
            position -= entrySize;
        }

        return null;
    }

    @Override
    public HoldingDataBean.BaoyouReportBean.ContentBean getItem(int position) {
        if (detailListArray == null)
            return null;

        for (HoldingDataBean.BaoyouReportBean entry : detailListArray) {
            int entrySize = entry.getContent().size();
            if (position < entrySize) {
                return entry.getContent().get(position);
            }
            position -= entrySize;
        }

        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // getNextPage() - 1 is the number of loaded pages, so only rows whose page reports that
        // number can trigger paging or the end prompt.
        if (getEntry(position).getPageNumber() == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                if (!isPrompted) {
                    // The end prompt appears once per refresh, only on the final row, and only
                    // when at least two pages have loaded.
                    if (position + 1 == getCount() && getNextPage() > 2) {
                        mController.showSimpleToast(mController.getResources().
                                getString(R.string.last_page_prompt));
                        isPrompted = true;
                    }
                }
            } else {
                // need to load next page
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queueing, so later getView calls on the same page do not send the
                // same page request again.
                isLoading = true;
                String pageId = "" + getNextPage();
                // Sort and page are captured so that a response arriving after a re-sort, or after
                // another page was appended, is dropped below.
                final String requestSort = sort;
                final int requestPage = getNextPage();
                HashMap<String, String> stringStringHashMapcontent = getParams(pageId);
                GsonRequest<HoldingDataBean> homeRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_BUSINESS_ANALYSIS_HOLDING_DATA(), stringStringHashMapcontent, HoldingDataBean.class,
                        new Response.Listener<HoldingDataBean>() {
                            @Override
                            public void onResponse(HoldingDataBean response) {
                                // Cleared before the staleness check, so even a dropped response
                                // lets paging resume.
                                isLoading = false;
                                if (!requestSort.equals(sort) || requestPage != getNextPage()) {
                                    return;
                                }

                                if (FunctionUtils.isGsonDataVaild(response, mController)) {
                                    if (response.getBaoyouReport() != null && response.getBaoyouReport().getContent() != null && response.getBaoyouReport().getContent().size() != 0) {
                                        response.getBaoyouReport().setPageSize(response.getBaoyouReport().getContent().size());
                                        detailListArray.add(response.getBaoyouReport());
                                        count += response.getBaoyouReport().getContent().size();
                                        isEndOfList = (count >= response.getBaoyouReport().getTotal());
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only clears the flag, so drawing a last-page row again retries
                        // the same page.
                        isLoading = false;
                    }
                });

                if (mController != null) {
                    mController.addRequestToRequestQueue(homeRequest);
                }
            }
        }

        return view;
    }

    /**
     * Pages are numbered from 1, so with two pages loaded this returns 3.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets paging state and empties the list. isLoading is left as it is.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
