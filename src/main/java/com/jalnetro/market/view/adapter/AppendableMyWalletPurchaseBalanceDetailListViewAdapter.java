/*
 * Shows the wallet's purchase balance detail rows, requested with accountType 2 and fetched one
 * page at a time as rows near the end are drawn. refreshData clears the list and requests page 1,
 * and the controller is told whether that page had rows, had none, or failed. getView then
 * requests the next page when a row from the newest stored page is drawn and the server total is
 * not yet reached. Each page's response is kept whole in detailListArray, and getEntry and getItem
 * map a flat row position onto those pages. loadGeneration, bumped by clear, lets next-page
 * listeners discard responses from a list already cleared.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletBalanceDetailBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.MyWalletPurchaseBalanceDetailController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableMyWalletPurchaseBalanceDetailListViewAdapter extends MyWalletPurchaseBalanceDetailListViewAdapter {

    /**
     * Becomes true once the rows received reach the server total; while true, getView stops
     * requesting pages.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to one showing per list.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is in flight, so rows drawn meanwhile do not request the same
     * page.
     */
    private boolean isLoading = false;
    /**
     * Incremented by clear; a next-page request keeps the value it started with and ignores its
     * response when the two differ.
     */
    private int loadGeneration = 0;

    /**
     * One response per loaded page, in arrival order; its size plus one is the next page number.
     */
    private List<GsonMyWalletBalanceDetailBean> detailListArray;

    public AppendableMyWalletPurchaseBalanceDetailListViewAdapter(Context context, MyWalletPurchaseBalanceDetailController controller) {
        super(context, controller);
        detailListArray = new ArrayList<>();
    }

    @Override
    public void refreshData() {
        // Empties the list and invalidates any pending next-page request before page 1 is asked
        // for.
        clear();

        HashMap<String, String> params = new HashMap<>();
        // accountType is fixed at 2 on the first request and on every later page request.
        params.put("accountType", String.valueOf(2));
        params.put("pageNumber", "1");

        GsonRequest<GsonMyWalletBalanceDetailBean> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getNATICE_API_MY_WALLET_BALANCE_DETAIL(), params, GsonMyWalletBalanceDetailBean.class,
                        new Response.Listener<GsonMyWalletBalanceDetailBean>() {
                            @Override
                            public void onResponse(GsonMyWalletBalanceDetailBean json) {
                                if (controller != null) {
                                    controller.stopSwipeRefreshing();
                                    // Validity is checked against mContext; null data or an empty
                                    // array is reported as no data.
                                    if (FunctionUtils.isGsonDataVaild(json, mContext)
                                            && json.data != null && json.data.length != 0) {
                                        controller.loadedWithData();

                                        json.pageSize = json.data.length;
                                        detailListArray.add(json);
                                        count += json.data.length;
                                        // For example, count 50 against a total of 50 ends the
                                        // list, while 25 of 50 leaves it open.
                                        isEndOfList = count >= json.total ? true : false;
                                        notifyDataSetChanged();
                                    } else {
                                        controller.loadedButNoData();
                                    }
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
                        }
                );

        if (controller != null) {
            controller.addRequestToRequesrtQueue(gsonRequest);
            controller.showLoadingToast();
        }
    }

    @Override
    protected GsonMyWalletBalanceDetailBean getEntry(int position) {
        if (detailListArray != null) {
            for (GsonMyWalletBalanceDetailBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry;
                } else {
                    position -= pageSize;
                }
            }
        }
        return null;
    }

    @Override
    public GsonMyWalletBalanceDetailBean.Data getItem(int position) {
        if (detailListArray != null) {
            for (GsonMyWalletBalanceDetailBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry.data[position];
                } else {
                    position -= pageSize;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = super.getView(position, convertView, parent);

        // if entry at "position" belongs to the last page
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            // Reached only when the row's page has a pageNumber equal to the number of stored
            // pages and no page request is pending.
            if (!isEndOfList) {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queuing so rows drawn while the request is out cannot ask for the
                // same page.
                isLoading = true;
                // Captured so the listeners can tell whether clear ran while the request was out.
                final int requestGeneration = loadGeneration;

                HashMap<String, String> params = new HashMap<>();
                params.put("accountType", String.valueOf(2));
                // Asks for the page after the last stored one; with two pages stored this is page
                // 3.
                params.put("pageNumber", "" + getNextPage());

                GsonRequest<GsonMyWalletBalanceDetailBean> gsonRequest =
                        new GsonRequest<>(URLInterface.Companion.getNATICE_API_MY_WALLET_BALANCE_DETAIL(), params, GsonMyWalletBalanceDetailBean.class,
                                new Response.Listener<GsonMyWalletBalanceDetailBean>() {
                                    @Override
                                    public void onResponse(GsonMyWalletBalanceDetailBean json) {
                                        // A stale response returns before touching isLoading,
                                        // because clear already reset it.
                                        if (requestGeneration != loadGeneration) {
                                            return;
                                        }
                                        isLoading = false;
                                        // An invalid or empty page only clears the flag, so a
                                        // later draw of a last-page row asks for the same page
                                        // again.
                                        if (FunctionUtils.isGsonDataVaild(json, mContext)) {
                                            if (json != null && json.data != null && json.data.length != 0) {
                                                detailListArray.add(json);
                                                count += json.data.length;
                                                isEndOfList = count >= json.total ? true : false;
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A failed page only clears the flag, leaving a later draw
                                        // of a last-page row to retry it.
                                        if (requestGeneration != loadGeneration) {
                                            return;
                                        }
                                        isLoading = false;
                                    }
                                }
                        );

                if (controller != null) {
                    controller.addRequestToRequesrtQueue(gsonRequest);
                }
            } else if (!isPrompted && (position + 1) == getCount()) {
                // if entry at "position" is the last entry of the list
                if (getNextPage() > 2) {
                    // Needs at least two stored pages, so a list that fit on one page shows no
                    // toast.
                    controller.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            }
        }

        return ret;
    }

    /**
     * Stored pages plus one; with no pages it returns 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    /**
     * Tells callers whether every row the server reported has been received.
     */
    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets the row count, the stored pages and the end, prompt and loading flags, then redraws the
     * empty list.
     */
    public void clear() {
        // Bumped first so that next-page listeners still pending treat their responses as stale.
        loadGeneration++;
        isLoading = false;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

}
