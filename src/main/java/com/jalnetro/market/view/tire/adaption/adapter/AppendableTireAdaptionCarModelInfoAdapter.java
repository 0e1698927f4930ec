/*
 * Pages a list of car models matching a tire width, aspect ratio and rim size into a list view.
 * The constructor stores the three sizes and fetches page 1 at once through refreshData. Each
 * page's response bean is appended to detailListArray and its item count added to the inherited
 * count, so getCount covers every loaded row. getItem and getEntry map a flat row position onto a
 * page, and getView asks for the next page whenever a row from the newest page is drawn. isLoading
 * keeps requests from overlapping, and isEndOfList stops paging once count reaches the server's
 * total.
 */
package com.jalnetro.market.view.tire.adaption.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.adaption.bean.GsonTireAdaptionCarModelInfoDataBean;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionCarModelInfoController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppendableTireAdaptionCarModelInfoAdapter extends TireAdaptionCarModelInfoAdapter {
    /**
     * Becomes true once the loaded row count reaches the total reported by the server, which stops
     * further page requests from getView.
     */
    private boolean isEndOfList = false;
    /**
     * Makes sure the last-page toast is shown once per refresh; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is in flight, so repeated getView calls during scrolling
     * don't queue duplicates.
     */
    private boolean isLoading = false;
    private String tireWidth;
    private String tireAspectratio;
    private String tireRim;
    /**
     * Base endpoint; each request appends its own query parameters through
     * HttpUtils.SplitUrlWithparameters.
     */
    private String Uri = URLInterface.Companion.getTIRE_ADAPTION_FIND_CAR_MODEL_BY_TIRE();


    /**
     * One response bean per loaded page, kept in load order; its size also determines the next
     * page number.
     */
    private List<GsonTireAdaptionCarModelInfoDataBean> detailListArray;

    public AppendableTireAdaptionCarModelInfoAdapter(TireAdaptionCarModelInfoController context, String tireWidth, String tireAspectratio, String tireRim) {

        super(context);
        this.tireWidth = tireWidth;
        this.tireAspectratio = tireAspectratio;
        this.tireRim = tireRim;
        detailListArray = new ArrayList<>();
        // Runs inside the constructor, so the first request is queued as soon as the adapter is
        // built, using the controller stored by the superclass.
        refreshData();
    }

    /**
     * Builds the query for one page; pageNumber is 1-based and pageSize is fixed at 40.
     */
    private HashMap<String, String> getParams(String currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", currentPage);
        params.put("tireWidth", tireWidth);
        params.put("tireAspectratio", tireAspectratio);
        params.put("tireRim", tireRim);
        params.put("pageSize", "40");
        return params;
    }
    public void refreshData() {
        // Empties the pages and count first so the fresh page 1 replaces the old rows rather than
        // being appended after them.
        clear();
        String currentPage = "1";
        Map<String, String> params = getParams(currentPage);
        String theUri = HttpUtils.SplitUrlWithparameters(Uri, params);

        GsonRequest<GsonTireAdaptionCarModelInfoDataBean> gsonRequest = new GsonRequest<>(Request.Method.GET,
                theUri, null, GsonTireAdaptionCarModelInfoDataBean.class,
                new Response.Listener<GsonTireAdaptionCarModelInfoDataBean>() {

                    @Override
                    public void onResponse(GsonTireAdaptionCarModelInfoDataBean response) {
                        if (controller == null) {
                            return;
                        }
                        controller.stopSwipeRefreshing();
                        boolean vaild = FunctionUtils.isGsonDataVaild(response, controller);
                        // An invalid response, a null items array or an empty one is treated
                        // alike, and the list stays empty.
                        if (!vaild || response.items == null || response.items.length == 0) {
                            controller.loadedButNoData();
                        } else {
                            controller.loadedWithData();
                            // Overwrites pageSize with the number of items actually received on
                            // this page.
                            response.pageSize = response.items.length;
                            detailListArray.add(response);
                            count += response.items.length;
                            // Example: with total 95, page 1 gives count 40 and page 2 gives 80,
                            // so paging continues. Page 3 adds 15, reaching 95 >= 95, and ends it.
                            isEndOfList = count >= response.total;
                            AppendableTireAdaptionCarModelInfoAdapter.this.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (controller == null) {
                    return;
                }
                controller.loadedWithError();
                controller.showLoadError();
            }
        });
        // The request is queued and the loading toast shown only when a controller is present.
        if (controller != null) {
            controller.addRequestToRequestQueue(gsonRequest);
            controller.showLoadingToast();
        }
    }

    @Override
    protected GsonTireAdaptionCarModelInfoDataBean getEntry(int position) {
        // Walks the pages, subtracting each page's length from position. With pages of 40 and 40
        // items, position 55 becomes 15 after the first page and falls in the second. Positions
        // past the last row yield null.
        if (detailListArray == null) {
            return null;
        }
        for (GsonTireAdaptionCarModelInfoDataBean entry : detailListArray) {
            int size = entry.items.length;
            if (position < size) {
                return entry;
            } else {
                position -= size;
            }
        }
        return null;
    }

    @Override
    public GsonTireAdaptionCarModelInfoDataBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }
        // Uses the same walk as getEntry but returns the item at the leftover index, so position
        // 55 over two 40-item pages gives items[15] of the second page.
        for (GsonTireAdaptionCarModelInfoDataBean entry : detailListArray) {
            int localSize = entry.items.length;
            if (position < localSize) {
                return entry.items[position];
            } else {
                position -= localSize;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GsonTireAdaptionCarModelInfoDataBean entry = getEntry(position);

        // pageNumber comes from the response and is compared with the number of pages loaded. With
        // two pages loaded, getNextPage is 3, so only rows from page 2 go on.
        if (entry.pageNumber == getNextPage() - 1) {
            if (isLoading) {
            } else if (isEndOfList) {
                if (!isPrompted) {
                    // A remainder of 0 means the last row is being drawn. getNextPage() > 2
                    // requires at least two loaded pages, so a result that fits on one page shows
                    // no prompt.
                    int remainderSize = getCount() - position - 1;
                    if (remainderSize == 0 && getNextPage() > 2) {
                        controller.showSimpleToast(controller.getResources().getString(R.string.last_page_prompt));
                        isPrompted = true;
                    }
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());

                // Set before the request is built so the rows drawn while it is pending skip this
                // branch.
                isLoading = true;
                String currentPage = "" + getNextPage();
                Map<String, String> params = getParams(currentPage);
                String theUri = HttpUtils.SplitUrlWithparameters(Uri, params);

                GsonRequest<GsonTireAdaptionCarModelInfoDataBean> gsonRequest = new GsonRequest<GsonTireAdaptionCarModelInfoDataBean>(
                        Request.Method.GET, theUri, params, GsonTireAdaptionCarModelInfoDataBean.class,
                        new Response.Listener<GsonTireAdaptionCarModelInfoDataBean>() {

                            @Override
                            public void onResponse(GsonTireAdaptionCarModelInfoDataBean response) {
                                // Cleared before validation, so even a rejected response lets a
                                // later getView try again.
                                isLoading = false;
                                if (!FunctionUtils.isGsonDataVaild(response, controller)) {
                                    return;
                                }
                                // An empty page is ignored and isEndOfList stays as it was, so the
                                // same page number is asked for again the next time a row of the
                                // newest page is drawn.
                                if (response.items == null || response.items.length == 0) {
                                } else {
                                    response.pageSize = response.items.length;
                                    detailListArray.add(response);
                                    count += response.items.length;
                                    isEndOfList = count >= response.total;
                                    AppendableTireAdaptionCarModelInfoAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the loading flag is reset; the page is requested again on a later
                        // draw of a qualifying row.
                        isLoading = false;
                    }
                }
                );
                if (controller == null) {
                } else {
                    controller.addRequestToRequestQueue(gsonRequest);
                }
            }
        }
        return view;
    }
    /**
     * Derived from the count of loaded pages, not from any page number in the responses; with
     * nothing loaded it returns 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets count, pages and both end flags, then notifies so the view empties before any reload
     * arrives.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
