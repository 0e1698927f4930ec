/*
 * Shows the available-rebate list page by page and adds each new page as rows are drawn. It also
 * passes the reply's available_rebate value to the controller whenever that value is not blank.
 * refreshData() resets the state and loads page 1. getView() loads the next page when a row from
 * the newest page is drawn, and getEntry() and getItem() map a flat position onto the pages.
 * Pages, row count, end flag and loading flag are shared by both request paths. A generation
 * counter bumped by clear() discards next-page replies that were started before the reset.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.wallet.bean.GsonAvailableRebateListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTireRebateListController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppendableRebateListViewAdapter extends RebateAdapter {

    /**
     * Pages in arrival order. Its size decides the next page number through getNextPage().
     */
    private List<GsonAvailableRebateListBean> detailListArray;

    /**
     * True once count is at least the server's total. For example, a total of 30 with pages of 10
     * turns it true after the third page.
     */
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    /**
     * Keeps getView() from queuing another next-page request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * The generation of the current list. clear() advances it, and a next-page reply carrying an
     * older value is ignored.
     */
    private int loadGeneration = 0;

    public AppendableRebateListViewAdapter(Context context, MyWalletTireRebateListController controller) {
        super(context, controller);
        detailListArray = new ArrayList<>();
    }

    /**
     * Resets all paging state, then requests page 1 through the controller. The controller also
     * receives the rebate figure, refresh-stop, data, empty-state and error callbacks.
     */
    @Override
    public void refreshData() {
        clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", "1");

        GsonRequest<GsonAvailableRebateListBean> request = new GsonRequest<GsonAvailableRebateListBean>(URLInterface.Companion.getNATIVE_API_AVAILABLE_REBATE_LIST(), params, GsonAvailableRebateListBean.class,
                new Response.Listener<GsonAvailableRebateListBean>() {
                    @Override
                    public void onResponse(GsonAvailableRebateListBean response) {
                        // Unlike the later-page path, this listener calls the controller without
                        // checking it for null first.
                        controller.stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(response, mContext)) {
                            // The available-rebate figure is shown even when the page has no rows,
                            // provided the reply is valid.
                            if (!StringUtils.isBlank(response.available_rebate)) {
                                controller.setAvailableRebate(response.available_rebate);
                            }
                            // A valid reply with a null or empty data array shows the no-data
                            // state and stores nothing.
                            if (response.data == null || response.data.length == 0) {
                                controller.loadedButNoData();
                            } else {
                                controller.loadedWithData();
                                response.pageSize = response.data.length;
                                detailListArray.add(response);
                                AppendableRebateListViewAdapter.this.count += response.data.length;
                                // The end flag is computed from the running total. A first page
                                // that already holds every row, for example 8 rows with total 8,
                                // sets it at once.
                                isEndOfList = AppendableRebateListViewAdapter.this.count >= response.total;
                                notifyDataSetChanged();
                            }
                        } else {
                            controller.loadedButNoData();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (controller != null) {
                            controller.showLoadError();
                        }
                    }
                });

        if (controller != null) {
            controller.addRequestToRequestQueue(request);
            controller.showLoadingToast();
        }
    }

    /**
     * Locates the page holding a flat position by subtracting page sizes in order. With pages of
     * 10 and 10, position 17 leaves 7 after the first page and returns the second page. It returns
     * null when the position is beyond the last row.
     */
    @Override
    protected GsonAvailableRebateListBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }
        for (GsonAvailableRebateListBean response : detailListArray) {
            int pageSize = response.data.length;
            if (position < pageSize) {
                return response;
            } else {
                position -= pageSize;
            }
        }
        return null;
    }

    /**
     * Same walk as getEntry(), returning the row. Position 17 over two pages of 10 gives the
     * second page's data[7].
     */
    @Override
    public GsonAvailableRebateListBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }

        for (GsonAvailableRebateListBean response : detailListArray) {
            int pageSize = response.data.length;
            if (position < pageSize) {
                return response.data[position];
            } else {
                position -= pageSize;
            }
        }

        return null;
    }

    /**
     * After the parent builds the row, a next-page load starts only when this row's page has a
     * pageNumber equal to the number of pages held and no request is pending. Rows from earlier
     * pages return straight away.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        GsonAvailableRebateListBean entry = getEntry(position);

        if (entry.pageNumber != getNextPage() - 1 || isLoading) {
            return v;
        } else {
            if (!isEndOfList) {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // Snapshot of the generation, so the callbacks can tell a reply that arrived after
                // clear().
                final int requestGeneration = loadGeneration;
                Map<String, String> params = new HashMap<String, String>();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonAvailableRebateListBean> request = new GsonRequest<GsonAvailableRebateListBean>(URLInterface.Companion.getNATIVE_API_AVAILABLE_REBATE_LIST(), params, GsonAvailableRebateListBean.class,
                        new Response.Listener<GsonAvailableRebateListBean>() {
                            @Override
                            public void onResponse(GsonAvailableRebateListBean response) {
                                // A reply from before the last reset is dropped without touching
                                // any state.
                                if (requestGeneration != loadGeneration) {
                                    return;
                                }
                                // Cleared before the validity checks, so a rejected or empty reply
                                // does not block later loads.
                                isLoading = false;

                                if (!FunctionUtils.isGsonDataVaild(response, mContext)) {
                                    return;
                                }
                                if (response.data == null) {
                                    return;
                                }
                                if (response.data.length == 0) {
                                    return;
                                }
                                // A later page may also carry an updated rebate figure, which
                                // replaces the shown one when it is not blank.
                                if (!StringUtils.isBlank(response.available_rebate)) {
                                    controller.setAvailableRebate(response.available_rebate);
                                }
                                detailListArray.add(response);
                                AppendableRebateListViewAdapter.this.count += response.data.length;
                                isEndOfList = AppendableRebateListViewAdapter.this.count >= response.total;
                                notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only the current generation may reset the flag, so a stale
                                // failure cannot release a newer pending request.
                                if (requestGeneration == loadGeneration) {
                                    isLoading = false;
                                }
                            }
                        });
                if (controller != null) {
                    controller.addRequestToRequestQueue(request);
                }

            } else {
                // The last-page toast appears once, when the final row is drawn and at least two
                // pages have been loaded (getNextPage() > 2).
                if (!isPrompted) {
                    if (position + 1 == getCount()) {
                        if (getNextPage() > 2) {
                            controller.showSimpleToast(R.string.last_page_prompt);
                            isPrompted = true;
                        }
                    }
                }
            }
            return v;
        }
    }

    /**
     * Pages held plus one, for example 4 after three pages.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets paging to an empty list. Incrementing loadGeneration first makes any pending
     * next-page reply a stale one. Clearing isLoading, isPrompted and isEndOfList lets loading and
     * the last-page toast start over.
     */
    public void clear() {
        loadGeneration++;
        isLoading = false;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;

        notifyDataSetChanged();
    }
}
