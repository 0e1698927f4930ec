/*
 * Lists tire stock-in records for status "0", loading them page by page through GsonRequest and
 * the two controllers passed in. refreshData clears the pages and requests page 1. On reply,
 * mController stops the swipe refresh, shows the loading toast and reports errors, while
 * mFragmentContrller is told whether data, no data or an error came back. Each reply is kept as
 * one page in detailListArray; getItem and getEntry map a flat position onto those pages, and
 * getView requests the following page while rows from the newest page are drawn. clear bumps a
 * generation counter so that replies to page requests sent before it are dropped.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.TireDealerInvoiceListFragmentController;
import com.jalnetro.market.controller.TireOrdersRecordsController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireDealerInvoiceAdapter extends
        TireDealerInvoiceAdapter {
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    private String Uri = URLInterface.Companion.getNATICE_API_STOCK_IN();
    private List<GsonTireStoragesBean> detailListArray = new ArrayList<>();
    /**
     * Incremented by clear(), which refreshData calls first; next-page requests capture it and
     * compare it when the reply arrives.
     */
    private int generation = 0;

    public AppendableTireDealerInvoiceAdapter(TireOrdersRecordsController mController, TireDealerInvoiceListFragmentController mFragmentContrller) {
        super(mController, mFragmentContrller);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain flat positions, so they change whenever the list is cleared and reloaded.
        return position;
    }

    @Override
    public void refreshData() {
        clear();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("pageNumber", "1");
        // The same status value goes with every page request; only pageNumber differs between
        // requests.
        params.put("status", "0");

        GsonRequest<GsonTireStoragesBean> gsonRequest = new GsonRequest<>(Uri, params, GsonTireStoragesBean.class, new Response.Listener<GsonTireStoragesBean>() {

            @Override
            public void onResponse(GsonTireStoragesBean json) {
                // Both controllers are needed here: mController to stop the swipe refresh and
                // validate the reply, and mFragmentContrller to report the resulting state.
                if (mController != null && mFragmentContrller != null) {
                    mController.stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(json, mController)
                            && json.data != null && json.data.length != 0) {
                        mFragmentContrller.loadedWithData();
                        json.pageSize = json.data.length;

                        detailListArray.add(json);
                        count += json.data.length;
                        // For example, a totalCount of 25 with a first page of 20 leaves count
                        // below the total, so getView will ask for page 2.
                        isEndOfList = (count >= json.totalCount) ? true : false;

                        notifyDataSetChanged();
                    } else {
                        mFragmentContrller.loadedButNoData();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController != null) {
                    mController.showLoadError();
                }

                if (mFragmentContrller != null) {
                    mFragmentContrller.loadedWithError();
                }

            }
        });

        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    public GsonTireStoragesBean.Data getItem(int position) {
        if (detailListArray != null) {
            for (GsonTireStoragesBean entry : detailListArray) {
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
    protected GsonTireStoragesBean getEntry(int position) {
        if (detailListArray != null) {
            for (GsonTireStoragesBean entry : detailListArray) {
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
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);
        // Any row of the newest page starts the next request, not only the final row. getEntry's
        // result is dereferenced directly, so position must be within the loaded rows.
        if (getEntry(position).pageNumber == getNextPage() - 1) {
            if (!isLoading) {
                if (isEndOfList) {
                    if (!isPrompted) {
                        if (position + 1 == getCount()) {
                            // At least two pages must be loaded for the last-page toast to appear,
                            // so a list that fits one page never shows it.
                            if (getNextPage() > 2) {
                                mController.showSimpleToast(mController.getResources().getString(R.string.last_page_prompt));
                                isPrompted = true;
                            }
                        }
                    }
                } else {
                    LogUtils.e("LOAD PAGE " + getNextPage());

                    isLoading = true;
                    final int requestGeneration = generation;
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("pageNumber", "" + getNextPage());
                    params.put("status", "0");

                    GsonRequest<GsonTireStoragesBean> gsonRequest = new GsonRequest<>(Uri, params, GsonTireStoragesBean.class, new Response.Listener<GsonTireStoragesBean>() {

                        @Override
                        public void onResponse(GsonTireStoragesBean json) {
                            // The flag is cleared before the stale check, so a reply arriving
                            // after a refresh still frees paging for the new list.
                            isLoading = false;
                            if (requestGeneration != generation) {
                                return;
                            }
                            if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                if (json.data != null && json.data.length != 0) {
                                    detailListArray.add(json);
                                    count += json.data.length;
                                    isEndOfList = (count >= json.totalCount) ? true : false;
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed page only clears the flag, so drawing a row of the newest
                            // page again retries it.
                            isLoading = false;
                        }
                    });
                    if (mController != null) {
                        mController.addRequestToRequesrtQueue(gsonRequest);
                    }
                }
            }
        }
        return ret;
    }

    public int getNextPage() {
        // Pages are 1-based, so with one page stored the next request asks for page 2.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Bumping the counter here makes replies to next-page requests sent before this call
        // return without appending anything.
        generation++;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
