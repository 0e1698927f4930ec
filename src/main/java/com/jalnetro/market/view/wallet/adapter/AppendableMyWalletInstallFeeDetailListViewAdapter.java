/*
 * Shows the install-fee detail list page by page from the server, optionally filtered by year and
 * month, and adds each new page to the end as rows are drawn. refreshData() clears the state and
 * requests page 1. getView() then requests the next page when a row from the newest page is drawn.
 * getEntry() and getItem() map a flat list position onto the stored pages. Both request paths
 * share detailListArray, count, isEndOfList, isLoading and loadGeneration. clear() resets all of
 * them, and a next-page reply that arrives after a reset is discarded.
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
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInstallFeeDetailBean;
import com.jalnetro.market.view.wallet.controller.MyWalletInstallFeeDetailController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppendableMyWalletInstallFeeDetailListViewAdapter extends MyWalletInstallFeeDetailListViewAdapter {

    /**
     * Holds the pages in arrival order. Its size is the number of pages loaded, and getNextPage()
     * uses that size to pick the page to request next.
     */
    private List<GsonMyWalletInstallFeeDetailBean> detailListArray;

    /**
     * Becomes true once count reaches the server's total. For example, with total 25 and pages of
     * 10, count goes 10, 20, 25, so it turns true after the third page.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to a single showing between calls to clear().
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is pending; getView() starts no new load until it is false
     * again.
     */
    private boolean isLoading = false;
    /**
     * Incremented by clear(). Each next-page request captures the current value, and a reply whose
     * captured value no longer matches is ignored.
     */
    private int loadGeneration = 0;

    private String year;
    private String month;

    public AppendableMyWalletInstallFeeDetailListViewAdapter(Context context, MyWalletInstallFeeDetailController controller, String year, String month) {
        super(context, controller);
        this.year = year;
        this.month = month;
        detailListArray = new ArrayList<>();
    }

    /**
     * Starts over from page 1. clear() runs first so old pages and counters cannot mix with the
     * new results. The request is then queued through the controller, which also receives the
     * swipe-refresh, loading, data and empty-state callbacks.
     */
    public void refreshData() {
        clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", "1");
        // The filter is sent only as a pair. If either value is blank, neither is sent and the
        // request is unfiltered.
        if (!StringUtils.isBlank(year) && !StringUtils.isBlank(month)) {
            params.put("year", year);
            params.put("month", month);
        }

        GsonRequest<GsonMyWalletInstallFeeDetailBean> request = new GsonRequest<GsonMyWalletInstallFeeDetailBean>(URLInterface.Companion.getNATIVE_API_MY_WALLET_MONTH_INSTALL_FEE_DETAIL(), params, GsonMyWalletInstallFeeDetailBean.class,
                new Response.Listener<GsonMyWalletInstallFeeDetailBean>() {
                    @Override
                    public void onResponse(GsonMyWalletInstallFeeDetailBean response) {
                        // With no controller, the reply is dropped and no page is stored.
                        if (controller == null) {
                            return;
                        }
                        controller.stopSwipeRefreshing();
                        // Only a valid reply with at least one row becomes the first page. A null
                        // or empty data array, or a reply rejected by isGsonDataVaild, is reported
                        // as no data.
                        if (FunctionUtils.isGsonDataVaild(response, mContext) && response.data != null && response.data.length != 0) {
                            controller.loadedWithData();
                            response.pageSize = response.data.length;
                            detailListArray.add(response);
                            AppendableMyWalletInstallFeeDetailListViewAdapter.this.count += response.data.length;
                            isEndOfList = AppendableMyWalletInstallFeeDetailListViewAdapter.this.count >= response.total;
                            notifyDataSetChanged();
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
     * Finds the page that holds a flat position by subtracting each page's row count until the
     * remainder fits. With two pages of 10, position 13 leaves 3 after the first page, so the
     * second page is returned. A position past the last row returns null.
     */
    @Override
    protected GsonMyWalletInstallFeeDetailBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }
        for (GsonMyWalletInstallFeeDetailBean response : detailListArray) {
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
     * Uses the same walk as getEntry() but returns the row itself. With two pages of 10, position
     * 13 yields the second page's data[3].
     */
    @Override
    public GsonMyWalletInstallFeeDetailBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }

        for (GsonMyWalletInstallFeeDetailBean response : detailListArray) {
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
     * Builds the row through the parent adapter, then decides whether to load more. A load starts
     * only for a row whose page's pageNumber equals the number of pages held, so rows from earlier
     * pages never trigger one. No load starts while one is pending.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        GsonMyWalletInstallFeeDetailBean entry = getEntry(position);

        if (entry.pageNumber != getNextPage() - 1 || isLoading) {
            return v;
        } else {
            LogUtils.e("CHECKING");
            if (!isEndOfList) {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // Captured so the callbacks can tell whether clear() ran after this request was
                // queued.
                final int requestGeneration = loadGeneration;
                Map<String, String> params = new HashMap<String, String>();
                params.put("pageNumber", "" + getNextPage());
                if (!StringUtils.isBlank(year) && !StringUtils.isBlank(month)) {
                    params.put("year", year);
                    params.put("month", month);
                }
                GsonRequest<GsonMyWalletInstallFeeDetailBean> request = new GsonRequest<GsonMyWalletInstallFeeDetailBean>(URLInterface.Companion.getNATIVE_API_MY_WALLET_MONTH_INSTALL_FEE_DETAIL(), params, GsonMyWalletInstallFeeDetailBean.class,
                        new Response.Listener<GsonMyWalletInstallFeeDetailBean>() {
                            @Override
                            public void onResponse(GsonMyWalletInstallFeeDetailBean response) {
                                if (requestGeneration != loadGeneration) {
                                    return;
                                }
                                // The flag is cleared before validation, so an invalid or empty
                                // reply still lets a later getView() try the same page again.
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

                                detailListArray.add(response);
                                AppendableMyWalletInstallFeeDetailListViewAdapter.this.count += response.data.length;
                                isEndOfList = AppendableMyWalletInstallFeeDetailListViewAdapter.this.count >= response.total;
                                notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only a failure from the current generation resets the flag, so
                                // an error from before clear() cannot release a newer pending
                                // load.
                                if (requestGeneration == loadGeneration) {
                                    isLoading = false;
                                }
                            }
                        });
                if (controller != null) {
                    controller.addRequestToRequestQueue(request);
                }

            } else {
                // At the end of the list the toast shows once, on the final row. It shows only
                // when at least two pages were loaded, because getNextPage() > 2 means two or more
                // pages are held.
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
     * One more than the number of stored pages, for example 3 when two pages are held.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets the paging state, including the one-time prompt and isLoading. A request already in
     * flight is then ignored when it returns.
     */
    public void clear() {
        loadGeneration++;
        isLoading = false;
        // count is reset along with the pages, so the end check in later replies compares a fresh
        // running total against the server's total.
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;

        notifyDataSetChanged();
    }
}
