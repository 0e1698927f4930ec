/*
 * Loads pages of orders waiting for balance payment for that tab and appends them to the inherited
 * list adapter as rows scroll into view. refreshData calls clear and requests page 1 with status
 * "0". getView asks for the next page whenever a row of the newest page is drawn, and after the
 * last page it shows a one-time last-page toast. Each reply stays whole in detailListArray, and
 * getItem and getEntry map flat row positions onto it. clear increments a generation counter, and
 * both page callbacks compare against it to ignore replies to requests sent before a refresh.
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
import com.jalnetro.market.view.tire.order.bean.GsonTireWaitToPayBalanceBean;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.order.controller.TireWaitToPayBalanceListFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireWaitToPayBalanceAdapter extends TireWaitToPayBalanceAdapter {

    /**
     * Set once the loaded row count reaches the server's totalCount, which ends next-page
     * requests.
     */
    private boolean isEndOfList = false;
    /**
     * Limits the last-page toast to one showing per list, until clear resets it.
     */
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * The current list generation, which page requests capture and compare when their replies
     * arrive.
     */
    private int generation = 0;
    private String Uri = URLInterface.Companion.getNATIVE_API_TIRE_WAIT_TO_PAY_LIST();

    /**
     * Holds one reply bean per loaded page in order; its size is the count of loaded pages.
     */
    private List<GsonTireWaitToPayBalanceBean> detailListArray = new ArrayList<GsonTireWaitToPayBalanceBean>();

    public AppendableTireWaitToPayBalanceAdapter(TireOrdersRecordsController controller, TireWaitToPayBalanceListFragmentController fragmentController) {
        super(controller, fragmentController);
    }
    @Override
    public void refreshData() {
        // Clearing first drops the old pages and invalidates in-flight page requests before page 1
        // is fetched.
        clear();
        HashMap params = new HashMap();
        params.put("pageNumber", "1");
        // Both the first-page and later-page requests send status "0" along with the page number.
        params.put("status", "0");
        GsonRequest tempInfoRequest = new GsonRequest<GsonTireWaitToPayBalanceBean>(Uri, params, GsonTireWaitToPayBalanceBean.class,
                new com.android.volley.Response.Listener<GsonTireWaitToPayBalanceBean>() {
                    @Override
                    public void onResponse(GsonTireWaitToPayBalanceBean response) {
                        if (mController != null && mFragmentContrller != null) {
                            mController.stopSwipeRefreshing();
                            // An invalid reply or an empty data array reports "no data" to the
                            // fragment, and the cleared list stays empty.
                            if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                                mFragmentContrller.loadedButNoData();
                                return;
                            }
                            if (response.data == null || response.data.length == 0) {
                                mFragmentContrller.loadedButNoData();
                                return;
                            }
                            mFragmentContrller.loadedWithData();
                            // pageSize is replaced with the number of rows in this reply.
                            response.pageSize = response.data.length;
                            detailListArray.add(response);
                            count += response.data.length;
                            // Example: totalCount 30 with pages of 15 gives count 15 (not ended)
                            // after page 1 and count 30 (ended) after page 2.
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
    public GsonTireWaitToPayBalanceBean.Data getItem(int position) {
        if (detailListArray == null) return null;
        // With pages of 15 and 15, position 17 passes the first page (17 - 15 = 2) and returns
        // data[2] of the second page.
        for (GsonTireWaitToPayBalanceBean array : detailListArray) {
            int size = array.data.length;
            if (position < size)
                return array.data[position];
            position -= size;
        }
        return null;
    }
    @Override
    protected GsonTireWaitToPayBalanceBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonTireWaitToPayBalanceBean array : detailListArray) {
            int size = array.data.length;
            if (position < size)
                return array;
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // Triggers only for rows of the newest page: the reply's pageNumber must equal the number
        // of pages held, for example rows of page 2 when getNextPage is 3.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // The toast needs at least two loaded pages and the last row drawn, so a short
                // single-page list shows no prompt.
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(mController.getResources().getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queueing so that repeated getView calls do not request the same page.
                // Both callbacks of the same list generation clear it, and clear() resets it.
                isLoading = true;
                final int requestGeneration = generation;
                HashMap params = new HashMap();
                params.put("pageNumber", "" + getNextPage());
                params.put("status", "0");
                GsonRequest request = new GsonRequest<GsonTireWaitToPayBalanceBean>(Uri, params, GsonTireWaitToPayBalanceBean.class,
                        new Response.Listener<GsonTireWaitToPayBalanceBean>() {
                            @Override
                            public void onResponse(GsonTireWaitToPayBalanceBean response) {
                                // Stale replies leave isLoading alone, because clear has already
                                // reset it for the current list.
                                if (requestGeneration != generation) {
                                    return;
                                }
                                isLoading = false;
                                // Invalid or empty replies only free the flag, so a later draw of
                                // a last-page row requests the same page again.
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failure frees the flag only if no refresh has happened since
                                // the request was sent.
                                if (requestGeneration == generation) {
                                    isLoading = false;
                                }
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
        // Returns the number of stored pages plus one, for example 1 after clear.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Incrementing the generation first means that replies to page requests still in flight
        // are discarded when they arrive.
        generation++;
        isLoading = false;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
