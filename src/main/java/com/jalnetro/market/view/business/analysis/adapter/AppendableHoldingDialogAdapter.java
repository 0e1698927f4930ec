/*
 * Paged list adapter for the holding detail of one specification. Pages are appended as elements
 * of detailListArray, and count holds the rows loaded. Every call to clear increments mGeneration.
 * Each request captures the generation it started under, and its response is discarded if the
 * generation has since changed. The constructor and setSpecification both go through refreshData,
 * which clears and fetches page 1. getView fetches the next page when a row from the last loaded
 * page is drawn and the total is not yet reached.
 */
package com.jalnetro.market.view.business.analysis.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.business.analysis.bean.HoldingDialogDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableHoldingDialogAdapter extends HoldingDialogAdapter {
    private String mSpecification;
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Incremented by every clear. It lets callbacks tell whether they belong to the current
     * specification and refresh.
     */
    private int mGeneration = 0;
    /**
     * One entry per loaded non-empty page, in load order. Its size gives the next page number.
     */
    List<HoldingDialogDataBean.BaoyouReportDetailBean> detailListArray;

    /**
     * Loading starts at once for the given specification, so no separate refresh call is needed
     * after construction.
     */
    public AppendableHoldingDialogAdapter(BaseActivity controller, String specification) {
        super(controller);
        mSpecification = specification;
        detailListArray = new ArrayList<HoldingDialogDataBean.BaoyouReportDetailBean>();
        refreshData();
    }

    /**
     * Changing the specification clears the list and restarts from page 1. Responses still pending
     * for the old value are ignored.
     */
    public void setSpecification(String specification) {
        mSpecification = specification;
        refreshData();
    }

    public HashMap<String, String> getParams(String page_id) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("pageNumber", page_id);
        stringStringHashMap.put("specification", mSpecification);
        return stringStringHashMap;
    }

    @Override
    public void refreshData() {
        clear();
        // Captured after clear has incremented the counter, so this request belongs to the new
        // generation.
        final int requestGeneration = mGeneration;
        HashMap<String, String> stringStringHashMap = getParams("1");
        GsonRequest<HoldingDialogDataBean> homeRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_BUSINESS_ANALYSIS_HOLDING_DIALOG_DATA_DETAIL(), stringStringHashMap, HoldingDialogDataBean.class,
                new Response.Listener<HoldingDialogDataBean>() {
                    @Override
                    public void onResponse(HoldingDialogDataBean response) {
                        // A page-1 response from an older refresh or specification is dropped, so
                        // it cannot be mixed into the current list.
                        if (mController == null || requestGeneration != mGeneration) {
                            return;
                        }

                        mController.stopSwipeRefreshing();

                        if (FunctionUtils.isGsonDataVaild(response, mController)) {
                            // An empty or missing page is skipped, so getNextPage stays the same.
                            if (response.getBaoyouReportDetail() != null && response.getBaoyouReportDetail().getContent() != null && response.getBaoyouReportDetail().getContent().size() != 0) {
                                response.getBaoyouReportDetail().setPageSize(response.getBaoyouReportDetail().getContent().size());
                                detailListArray.add(response.getBaoyouReportDetail());
                                count += response.getBaoyouReportDetail().getContent().size();
                                // For example, with a total of 30 and pages of 20 and 10, count
                                // goes 20 and then 30, and paging stops after page 2.
                                isEndOfList = (count >= response.getBaoyouReportDetail().getTotal());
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
    protected HoldingDialogDataBean.BaoyouReportDetailBean getEntry(int position) {

        if (detailListArray == null)
            return null;


        for (HoldingDialogDataBean.BaoyouReportDetailBean entry : detailListArray) {
            int entrySize = entry.getContent().size();
            if (position < entrySize) {
                return entry;
            }
            position -= entrySize;
        }

        return null;
    }

    @Override
    public HoldingDialogDataBean.BaoyouReportDetailBean.ContentBean getItem(int position) {
        if (detailListArray == null)
            return null;

        for (HoldingDialogDataBean.BaoyouReportDetailBean entry : detailListArray) {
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
        // Only rows from the newest page can trigger paging, because getNextPage() - 1 equals the
        // number of loaded pages.
        if (getEntry(position).getPageNumber() == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                if (!isPrompted) {
                    // The flag is set once, on the final row when at least two pages have loaded,
                    // and no message is shown.
                    if (position + 1 == getCount() && getNextPage() > 2) {
                        isPrompted = true;
                    }
                }
            } else {
                // need to load next page
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queueing, so drawing more rows of this page does not send duplicate
                // requests.
                isLoading = true;
                // Captured so that callbacks can recognise they are stale after a clear.
                final int pageGeneration = mGeneration;
                String pageId = "" + getNextPage();
                HashMap<String, String> stringStringHashMapcontent = getParams(pageId);
                GsonRequest<HoldingDialogDataBean> homeRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_BUSINESS_ANALYSIS_HOLDING_DIALOG_DATA_DETAIL(), stringStringHashMapcontent, HoldingDialogDataBean.class,
                        new Response.Listener<HoldingDialogDataBean>() {
                            @Override
                            public void onResponse(HoldingDialogDataBean response) {
                                // A stale response leaves isLoading alone, because clear has
                                // already reset it and a request of the new generation may be in
                                // flight.
                                if (pageGeneration != mGeneration) {
                                    return;
                                }
                                isLoading = false;

                                if (FunctionUtils.isGsonDataVaild(response, mController)) {
                                    if (response.getBaoyouReportDetail() != null && response.getBaoyouReportDetail().getContent() != null && response.getBaoyouReportDetail().getContent().size() != 0) {
                                        response.getBaoyouReportDetail().setPageSize(response.getBaoyouReportDetail().getContent().size());
                                        detailListArray.add(response.getBaoyouReportDetail());
                                        count += response.getBaoyouReportDetail().getContent().size();
                                        isEndOfList = (count >= response.getBaoyouReportDetail().getTotal());
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure in the current generation only clears the flag, so the page is
                        // requested again the next time a last-page row is drawn.
                        if (pageGeneration != mGeneration) {
                            return;
                        }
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
     * Pages are numbered from 1, so with one page loaded the next request asks for page 2.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Resetting count empties the visible list. Responses to earlier requests are ignored.
        mGeneration++;
        // Reset here so that the new generation can start paging even while a request from the old
        // one is still outstanding.
        isLoading = false;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
