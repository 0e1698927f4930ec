/*
 * Loads a paged list of tire patch records from the network and appends each page to the rows
 * drawn by the base adapter. refreshData drops all pages and requests page 1 with the current date
 * and status filters. getView then requests the next page when a row of the newest page is drawn
 * and more records remain. Pages are kept in order in detailListArray and count sums their sizes,
 * so position lookups walk the pages. A generation counter, bumped by clear, makes callbacks from
 * requests started before a reset discard their results.
 */
package com.jalnetro.market.view.tire.patch.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchItemBean;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchListDataBean;
import com.jalnetro.market.view.tire.patch.list.controller.TirePatchListController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableTirePatchListAdapter extends TirePatchListAdapter {

    /**
     * Each entry is one loaded page, in load order; its size plus one is the next page number to
     * request.
     */
    private List<GsonTirePatchListDataBean.Data> detailListArray;

    /**
     * Set once count reaches the server's totalRecord; while true, getView requests no more pages.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to once per listing; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is in flight, so repeated getView calls for the same rows do
     * not queue duplicate requests.
     */
    private boolean isLoading = false;
    /**
     * Each request captures this value when it is built; clear increments it, so a response
     * carrying an older value belongs to a discarded listing and is ignored.
     */
    private int requestGeneration = 0;
    /**
     * Seeded with the current month as "yyyy-MM" in the constructor and merged into every request.
     */
    public Map<String, String> dateParams = new HashMap<>();
    /**
     * Status filter, merged after the date filter in getParams.
     */
    public Map<String, String> statusParams = new HashMap<>();


    public AppendableTirePatchListAdapter(TirePatchListController controller) {
        super(controller);
        count = 0;
        isLoading = false;
        detailListArray = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        dateParams.put("date", RemindDateUtils.calendarToString(calendar, "yyyy-MM"));
    }

    /**
     * Replaces the whole date map rather than merging into it, then reloads from page 1; a null
     * map drops the date filter because getParams skips null maps.
     */
    public void setDateParams(Map<String, String> map) {
        this.dateParams = map;
        refreshData();
    }

    /**
     * Replaces the whole status map and reloads from page 1; null drops the status filter.
     */
    public void setStatusParams(Map<String, String> map) {
        this.statusParams = map;
        refreshData();
    }

    /**
     * Date entries go in first, then status entries, so a key in both maps takes the status value;
     * currentPage is put last and overrides any currentPage key from either map. Example: a date
     * map with "date" and a status map with "status", called with "3", gives date, status and
     * currentPage=3.
     */
    public HashMap<String, String> getParams(String page) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(dateParams != null){
            params.putAll(dateParams);
        }
        if(statusParams != null){
            params.putAll(statusParams);
        }
        params.put("currentPage", page);
        return params;
    }

    @Override
    public void refreshData() {
        // Clearing first increments requestGeneration before it is captured below, so only this
        // request's callback matches it.
        clear();
        final int generation = requestGeneration;

        HashMap<String, String> params = getParams("1");

        GsonRequest<GsonTirePatchListDataBean> request
                = new GsonRequest<GsonTirePatchListDataBean>(
                URLInterface.Companion.getNATIVE_API_TIRE_PATCH_LIST(), params,
                GsonTirePatchListDataBean.class,
                new Response.Listener<GsonTirePatchListDataBean>() {
                    @Override
                    public void onResponse(GsonTirePatchListDataBean response) {
                        // Drop responses that arrive after a later refresh or clear.
                        if (generation != requestGeneration) {
                            return;
                        }
                        if (mController == null) {
                            return;
                        }
                        // The refresh spinner stops for any non-stale response, valid or not.
                        mController.stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(response, mController)) {
                            // An empty first page is reported as no data and nothing is added, so
                            // count stays 0 and no rows show.
                            if (response.data == null ||
                                    CollectionUtils.isEmpty(response.data.list)) {
                                mController.loadedButNoData();
                                return;
                            }

                            List<GsonTirePatchItemBean> tirePatchItemBeanList = response.data.list;
                            // Point totals come only from the first item of page 1; later pages
                            // never update them.
                            GsonTirePatchItemBean itemBean = tirePatchItemBeanList.get(0);
                            if (itemBean.pointDto != null) {
                                mController.setPointInfo(itemBean.pointDto.futurePoint,
                                        itemBean.pointDto.waitSettlePoint, itemBean.pointDto.leftPoint);
                            } else {
                                // Zeros are shown when the first item carries no point info.
                                mController.setPointInfo(0, 0, 0);
                            }
                            mController.loadedWithData();

                            // pageSize is overwritten with the number of items actually received.
                            response.data.pageSize = response.data.list.size();
                            detailListArray.add(response.data);

                            count += response.data.list.size();
                            // Example: totalRecord 25 with 10 items per page: after two pages
                            // count is 20 and loading continues; the third page adds 5, count
                            // reaches 25 and the list is marked ended.
                            isEndOfList = count >= response.data.totalRecord;
                            notifyDataSetChanged();
                        } else {
                            mController.loadedButNoData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first-page load is logged and reported to the controller as an error
                // state.
                LogUtils.e(error.getMessage());
                if (mController == null) {
                    return;
                }
                mController.showLoadError();
                mController.loadedWithError();

            }
        });

        // The request is queued only when a controller exists; the loading toast follows the
        // queueing.
        if (mController != null) {
            mController.addRequestToRequestQueue(request);
            mController.showLoadingToast();
        }
    }

    @Override
    protected GsonTirePatchListDataBean.Data getEntry(int position) {
        // Walks the pages, subtracting each page's size until the position falls inside one, and
        // returns that page. Example: pages of 10 and 10, position 13 passes the first page (13
        // becomes 3) and returns the second. A position past all loaded rows gives null.
        if (detailListArray == null) return null;
        for (GsonTirePatchListDataBean.Data listPage : detailListArray) {
            int len = listPage.list.size();
            if (position < len) {
                return listPage;
            }
            position -= len;
        }
        return null;
    }

    @Override
    public GsonTirePatchItemBean getItem(int position) {
        if (detailListArray == null) return null;
        for (GsonTirePatchListDataBean.Data listPage : detailListArray) {
            int len = listPage.list.size();
            if (position < len) {
                return listPage.list.get(position);
            }
            position -= len;
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is bound by the base class first; the rest only decides whether to load more.
        View result = super.getView(position, convertView, parent);
        GsonTirePatchListDataBean.Data detailListEntry = getEntry(position);
        // Only rows whose page has currentPage equal to the number of loaded pages can trigger
        // loading, and only when no load is already running.
        if (detailListEntry.currentPage == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // The end-of-list toast fires once, on the very last row, and only when at least
                // two pages were loaded (next page above 2).
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(mController.getResources().getString(
                            R.string.last_page_prompt));
                    isPrompted = true;
                    return result;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queueing so getView calls made before the response do not request the
                // same page again.
                isLoading = true;
                final int generation = requestGeneration;
                HashMap<String, String> params = getParams("" + getNextPage());

                GsonRequest<GsonTirePatchListDataBean> request
                        = new GsonRequest<GsonTirePatchListDataBean>(
                        URLInterface.Companion.getNATIVE_API_TIRE_PATCH_LIST(), params,
                        GsonTirePatchListDataBean.class,
                        new Response.Listener<GsonTirePatchListDataBean>() {
                            @Override
                            public void onResponse(GsonTirePatchListDataBean response) {
                                if (generation != requestGeneration) {
                                    return;
                                }
                                // The flag is cleared even for invalid or empty pages, so a later
                                // getView may request the same page again.
                                isLoading = false;
                                if (mController == null) {
                                    return;
                                }
                                if (FunctionUtils.isGsonDataVaild(response, mController)) {
                                    if (response.data == null ||
                                            CollectionUtils.isEmpty(response.data.list)) {
                                        // An empty page adds nothing and leaves count and the end
                                        // flag unchanged.
                                        return;
                                    }

                                    response.data.pageSize = response.data.list.size();
                                    detailListArray.add(response.data);

                                    count += response.data.list.size();
                                    isEndOfList = count >= response.data.totalRecord;
                                    notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A stale error is ignored; otherwise only the loading flag is cleared so
                        // scrolling can retry the page.
                        if (generation != requestGeneration) {
                            return;
                        }
                        isLoading = false;
                    }
                });

                if (mController != null) {
                    mController.addRequestToRequestQueue(request);
                }
            }
        }
        return result;
    }

    /**
     * Pages are numbered from 1; with nothing loaded this returns 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets paging state and increments the generation so every in-flight response is discarded;
     * notifyDataSetChanged then shows zero rows because getCount reads count.
     */
    public void clear(){
        count = 0;
        detailListArray.clear();

        isPrompted = false;
        isEndOfList = false;
        isLoading = false;
        requestGeneration++;
        notifyDataSetChanged();
    }
}
