/*
 * Shows a paged list of point records from one of two server lists and extends it as the user
 * scrolls. refreshData clears all state and requests page 1; getView, while drawing a row of the
 * newest page, requests the next one. Each reply is appended to detailListArray and its row count
 * is added to the inherited count, which the position lookups walk. clear bumps a generation
 * counter so that replies to earlier load-more requests are dropped.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.wallet.bean.GsonToPointListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableExpectIntegralListFragmentListViewAdapter extends ExpectIntegralListFragmentListViewAdapter {
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Each load-more request captures this value; a reply whose captured value differs is ignored.
     */
    private int loadGeneration = 0;
    /**
     * Pages in load order; getNextPage takes the list size plus one as the next page number.
     */
    private List<GsonToPointListBean> detailListArray = new ArrayList<>();
    /**
     * 0 picks the estimate list and estimate_point; any other value picks the to-point list and
     * to_point.
     */
    private int TYPE;
    private String visitUrl;

    public AppendableExpectIntegralListFragmentListViewAdapter(MyWalletTireExpectIntegralListController mController, MyWalletTireExpectIntegralListFragmentController mFragmentController, int type) {
        super(mController, mFragmentController);
        TYPE = type;
        if (TYPE == 0) visitUrl = URLInterface.Companion.getNATIVE_API_ESTIMATE_POINT_LIST();
        else visitUrl = URLInterface.Companion.getNATIVE_API_TO_POINT_LIST();
    }

    public void refreshData() {
        clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        GsonRequest<GsonToPointListBean> request = new GsonRequest<>(visitUrl, params, GsonToPointListBean.class, new Response.Listener<GsonToPointListBean>() {
            @Override
            public void onResponse(GsonToPointListBean response) {
                if (mController == null || mFragmentController == null) return;
                mController.stopSwipeRefreshing();
                // An invalid or empty first page shows the empty state and stores nothing, leaving
                // getNextPage at 1.
                if (!FunctionUtils.isGsonDataVaild(response, mContext) || response.data == null || response.data.length == 0) {
                    mFragmentController.loadedButNoData();
                    return;
                } else mFragmentController.loadedWithData();
                mFragmentController.setPoint(TYPE == 0 ? response.estimate_point : response.to_point);
                mFragmentController.setTimeType(response.timeType);

                response.pageSize = response.data.length;
                detailListArray.add(response);
                count += response.data.length;
                // Example: a total of 25 and a first page of 10 rows give count 10, so the end is
                // not yet reached.
                isEndOfList = (count >= response.total);
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController != null) mController.showLoadError();
                if (mFragmentController != null) mFragmentController.loadedWithError();
            }
        });
        if (mController != null) {
            mController.addRequestToRequestQueue(request);
            if (TYPE == 0) mController.showLoadingToast();
        }
    }

    /**
     * Subtracts each page's row count in turn until the position falls inside a page; with pages
     * of 10 and 5 rows, position 12 becomes 2 in the second page. Returns null past the end.
     */
    protected GsonToPointListBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonToPointListBean temp : detailListArray) {
            int nextLimit = temp.data.length;
            if (position < nextLimit) return temp;
            else position -= nextLimit;
        }
        return null;
    }

    /**
     * Same walk as getEntry, but returns the row at the leftover offset.
     */
    public GsonToPointListBean.Data getItem(int position) {
        if (detailListArray == null) return null;
        for (GsonToPointListBean temp : detailListArray) {
            int nextLimit = temp.data.length;
            if (position < nextLimit) return temp.data[position];
            else position -= nextLimit;
        }
        return null;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);

        // Acts only for rows on the newest page and only when no load-more is pending, so drawing
        // earlier rows never starts a request.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // The toast shows once, on the last row, and only when at least two pages are
                // loaded.
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                final int requestGeneration = loadGeneration;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonToPointListBean> request = new GsonRequest<>(visitUrl, params, GsonToPointListBean.class, new Response.Listener<GsonToPointListBean>() {
                    @Override
                    public void onResponse(GsonToPointListBean response) {
                        // A stale reply returns without touching isLoading, which clear has
                        // already reset.
                        if (mFragmentController == null || mContext == null || requestGeneration != loadGeneration) return;

                        isLoading = false;
                        // An invalid or empty page adds nothing, so the same page number is
                        // requested again the next time a row of the newest page is drawn.
                        if (!FunctionUtils.isGsonDataVaild(response, mContext) || response.data == null || response.data.length == 0) return;

                        mFragmentController.setPoint(TYPE == 0 ? response.estimate_point : response.to_point);
                        detailListArray.add(response);
                        count += response.data.length;
                        isEndOfList = (count >= response.total);
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a failure of the current generation releases the flag.
                        if (requestGeneration == loadGeneration) isLoading = false;
                    }
                });
                if (mController != null) mController.addRequestToRequestQueue(request);
            }
        }
        return convertView;
    }

    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Drops all pages and resets the end, prompt and loading flags. Pages asked for before are
     * then ignored.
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
