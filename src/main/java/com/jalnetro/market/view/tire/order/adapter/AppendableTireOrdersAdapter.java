/*
 * Loads purchase order pages for the purchase order tab and appends them to the inherited list
 * adapter while the user scrolls. refreshData resets state through clear and fetches page 1.
 * getView fetches the following page whenever a row from the newest page is drawn, until the row
 * count reaches the server total, and then shows a last-page toast once. Each reply is kept as one
 * page in detailListArray, which getItem and getEntry index by flat row position. A generation
 * counter that clear increments makes both callbacks ignore replies to requests sent before a
 * refresh.
 */
package com.jalnetro.market.view.tire.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.order.bean.GsonTireOrdersBean;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseOrderListFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireOrdersAdapter extends TireOrdersAdapter {

    /**
     * Becomes true when the loaded row count reaches the server's totalCount; after that, getView
     * stops requesting pages.
     */
    private boolean isEndOfList = false;
    /**
     * Records whether the last-page toast has been shown since the last clear.
     */
    private boolean isPrompted = false;
    /**
     * Prevents a second request for the same next page while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Incremented by clear; each page request captures it, and replies with an older value are
     * ignored.
     */
    private int generation = 0;
    private String Uri = URLInterface.Companion.getNATIVE_API_TIRE_PURCH_ORDER();

    /**
     * Stores one reply per loaded page in order; its size drives getNextPage.
     */
    private List<GsonTireOrdersBean> detailListArray = new ArrayList<GsonTireOrdersBean>();

    public AppendableTireOrdersAdapter(TireOrdersRecordsController controller, TirePurchaseOrderListFragmentController fragmentController) {
        super(controller, fragmentController);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void refreshData() {
        // Clearing first empties the old pages, resets the flags and bumps generation before page
        // 1 is requested.
        clear();
        HashMap params = new HashMap();
        // Unlike the other two list adapters, these requests send no "status" parameter, only the
        // page number.
        params.put("pageNumber", "1");
        GsonRequest tempInfoRequest = new GsonRequest<GsonTireOrdersBean>(Uri, params, GsonTireOrdersBean.class,
                new com.android.volley.Response.Listener<GsonTireOrdersBean>() {
                    @Override
                    public void onResponse(GsonTireOrdersBean response) {
                        if (mController != null && mFragmentContrller != null) {
                            mController.stopSwipeRefreshing();
                            // Both an invalid reply and an empty data array report "no data" and
                            // leave the just-cleared list empty.
                            if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                                mFragmentContrller.loadedButNoData();
                                return;
                            }
                            if (response.data == null || response.data.length == 0) {
                                mFragmentContrller.loadedButNoData();
                                return;
                            }
                            mFragmentContrller.loadedWithData();
                            // pageSize is set to the actual number of rows in this reply.
                            response.pageSize = response.data.length;
                            detailListArray.add(response);
                            count += response.data.length;
                            // Example: totalCount 12 with a first page of 12 rows ends the list at
                            // once, so scrolling makes no further requests.
                            isEndOfList = count >= response.totalCount;
                            notifyDataSetChanged();

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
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
            mController.addRequestToRequestQueue(tempInfoRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    public GsonTireOrdersBean.Data getItem(int position) {
        if (detailListArray == null) return null;
        // Subtracts each page's row count from position until it falls inside a page. With pages
        // of 20 and 5, position 22 gives 22 - 20 = 2, which is data[2] of the second page.
        for (GsonTireOrdersBean array : detailListArray) {
            int size = array.data.length;
            if (position < size)
                return array.data[position];
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected GsonTireOrdersBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonTireOrdersBean array : detailListArray) {
            int size = array.data.length;
            if (position < size)
                return array;
            position -= size;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // A row triggers loading only if its page is the last one loaded. With three pages stored,
        // getNextPage is 4, so rows of page 3 trigger loading and rows of earlier pages do not.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // The toast needs the final row to be drawn and at least two pages loaded
                // (getNextPage() > 2), so a single-page list stays silent.
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(mController.getResources().getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                final int requestGeneration = generation;
                HashMap params = new HashMap();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest request = new GsonRequest<GsonTireOrdersBean>(Uri, params, GsonTireOrdersBean.class,
                        new Response.Listener<GsonTireOrdersBean>() {
                            @Override
                            public void onResponse(GsonTireOrdersBean response) {
                                // A stale reply returns before clearing isLoading; clear has
                                // already reset that flag for the new list.
                                if (requestGeneration != generation) {
                                    return;
                                }
                                isLoading = false;
                                // The reply is applied only while both controllers are still set;
                                // otherwise it is dropped after isLoading has been freed.
                                if (mController != null && mFragmentContrller != null) {
                                    if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                                        return;
                                    }
                                    if (response.data == null) {
                                        return;
                                    }
                                    if (response.data.length == 0) {
                                        return;
                                    }
                                    detailListArray.add(response);
                                    count += response.data.length;
                                    isEndOfList = count >= response.totalCount;
                                    notifyDataSetChanged();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request frees the flag only for the current generation,
                                // so the next draw of a last-page row retries the same page.
                                if (requestGeneration != generation) {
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
        return v;
    }

    public int getNextPage() {
        // An empty list gives 1, which is the page refreshData requests.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        // isLoading is reset here because a stale in-flight reply will no longer clear it once
        // generation changes below.
        isLoading = false;
        generation++;
        notifyDataSetChanged();
    }
}
