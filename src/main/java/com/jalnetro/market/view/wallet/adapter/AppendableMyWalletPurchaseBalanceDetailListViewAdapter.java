/*
 * Shows the purchase-balance detail list page by page, always asking the server for accountType 2.
 * Each new page is added to the end as rows are drawn. refreshData() resets everything and fetches
 * page 1. getView() fetches the next page when a row from the newest page is drawn, and getEntry()
 * and getItem() turn a flat position into a page and a row. Both paths update the shared page
 * list, running row count, end flag and loading flag. loadGeneration lets a next-page reply that
 * arrives after clear() be dropped.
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
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletBalanceDetailBean;
import com.jalnetro.market.view.wallet.controller.MyWalletPurchaseBalanceDetailController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppendableMyWalletPurchaseBalanceDetailListViewAdapter extends MyWalletPurchaseBalanceDetailListViewAdapter {

    /**
     * The loaded pages in arrival order. Their count, plus one, is the next page number requested.
     */
    private List<GsonMyWalletBalanceDetailBean> detailListArray;

    /**
     * Set when the running row count reaches the server's total. For example, a total of 12 with
     * pages of 10 and 2 sets it after the second page.
     */
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    /**
     * Blocks a second next-page request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Incremented on each clear(). Next-page callbacks compare it with the value they captured, to
     * detect that a reset happened in between.
     */
    private int loadGeneration = 0;

    public AppendableMyWalletPurchaseBalanceDetailListViewAdapter(Context context, MyWalletPurchaseBalanceDetailController controller) {
        super(context, controller);
        detailListArray = new ArrayList<>();
    }

    /**
     * Clears all paging state before asking for page 1, so the first reply becomes the only page.
     * The controller queues the request and receives the refresh and empty-state callbacks.
     */
    @Override
    public void refreshData() {
        clear();
        Map<String, String> params = new HashMap<String, String>();
        // The account type is sent with page 1 here and again with every later page.
        params.put("accountType", String.valueOf(2));
        params.put("pageNumber", "1");

        GsonRequest<GsonMyWalletBalanceDetailBean> request = new GsonRequest<GsonMyWalletBalanceDetailBean>(URLInterface.Companion.getNATIVE_API_MY_WALLET_BALANCE_DETAIL(), params, GsonMyWalletBalanceDetailBean.class,
                new Response.Listener<GsonMyWalletBalanceDetailBean>() {
                    @Override
                    public void onResponse(GsonMyWalletBalanceDetailBean response) {
                        // Without a controller the reply is not stored, and no callback can be
                        // made.
                        if (controller == null) {
                            return;
                        }
                        controller.stopSwipeRefreshing();
                        // A reply counts as data only if it passes isGsonDataVaild and carries a
                        // non-empty data array. Anything else shows the no-data state.
                        if (FunctionUtils.isGsonDataVaild(response, mContext) && response.data != null && response.data.length != 0) {
                            controller.loadedWithData();
                            response.pageSize = response.data.length;
                            detailListArray.add(response);
                            AppendableMyWalletPurchaseBalanceDetailListViewAdapter.this.count += response.data.length;
                            isEndOfList = AppendableMyWalletPurchaseBalanceDetailListViewAdapter.this.count >= response.total;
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
     * Walks the pages and subtracts each page's size from the position until it falls inside one.
     * With pages of 10 and 5, position 12 leaves 2 after the first page and returns the second
     * page. It returns null past the last row.
     */
    @Override
    protected GsonMyWalletBalanceDetailBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }
        for (GsonMyWalletBalanceDetailBean response : detailListArray) {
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
     * Returns the row within the page that getEntry() would choose. With pages of 10 and 5,
     * position 12 gives the second page's data[2].
     */
    @Override
    public GsonMyWalletBalanceDetailBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }

        for (GsonMyWalletBalanceDetailBean response : detailListArray) {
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
     * Loading is tied to drawing. Only a row from the page whose pageNumber matches the number of
     * pages held can start a request, and only when no request is pending.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        GsonMyWalletBalanceDetailBean entry = getEntry(position);

        if (entry.pageNumber != getNextPage() - 1 || isLoading) {
            return v;
        } else {
            if (!isEndOfList) {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // The generation current when this request is queued, compared in both callbacks.
                final int requestGeneration = loadGeneration;
                Map<String, String> params = new HashMap<String, String>();
                params.put("accountType", String.valueOf(2));
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonMyWalletBalanceDetailBean> request = new GsonRequest<GsonMyWalletBalanceDetailBean>(URLInterface.Companion.getNATIVE_API_MY_WALLET_BALANCE_DETAIL(), params, GsonMyWalletBalanceDetailBean.class,
                        new Response.Listener<GsonMyWalletBalanceDetailBean>() {
                            @Override
                            public void onResponse(GsonMyWalletBalanceDetailBean response) {
                                // This reply belongs to a list that was cleared after the request
                                // was sent, so it must not be appended.
                                if (requestGeneration != loadGeneration) {
                                    return;
                                }
                                // Released before the checks below, so a reply with no rows still
                                // allows another attempt from a later getView().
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
                                AppendableMyWalletPurchaseBalanceDetailListViewAdapter.this.count += response.data.length;
                                isEndOfList = AppendableMyWalletPurchaseBalanceDetailListViewAdapter.this.count >= response.total;
                                notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Matching generations only. An error from before a reset must not
                                // clear a flag that a newer request has set.
                                if (requestGeneration == loadGeneration) {
                                    isLoading = false;
                                }
                            }
                        });
                if (controller != null) {
                    controller.addRequestToRequestQueue(request);
                }

            } else {
                // The end-of-list toast fires once, on the last row, and only when more than one
                // page was loaded; getNextPage() > 2 means at least two pages are held.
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
     * Number of stored pages plus one; with one page stored, page 2 is next.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Restarts paging from page 1 and allows the last-page toast to show again. A next-page
     * request still pending is then ignored.
     */
    public void clear() {
        loadGeneration++;
        isLoading = false;
        // Zeroing the running total together with the page list keeps the end check consistent for
        // the next page-1 reply.
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;

        notifyDataSetChanged();
    }
}
