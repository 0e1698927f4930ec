/*
 * Shows a paged list of rebate records from one of two server lists and loads more pages as rows
 * near the end are drawn. refreshData resets everything through clear and fetches page 1, which
 * also sets the fragment's empty, data or error state. getView asks for page getNextPage() when it
 * draws a row of the newest page, and appends the reply to detailListArray while adding its rows
 * to the inherited count. loadGeneration, bumped by clear, marks replies to older load-more
 * requests so they can be skipped.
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
import com.jalnetro.market.view.wallet.bean.GsonToRebateListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableExpectRebateListFragmentListViewAdapter extends ExpectRebateListFragmentListViewAdapter {
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    private int loadGeneration = 0;
    /**
     * Loaded pages in order; its size plus one is the page number asked for next.
     */
    private List<GsonToRebateListBean> detailListArray = new ArrayList<>();
    /**
     * 0 selects the estimate rebate list and estimate_rebate; other values select the to-rebate
     * list and to_rebate.
     */
    private int TYPE;
    private String visitUrl;

    public AppendableExpectRebateListFragmentListViewAdapter(MyWalletTireExpectRebateListController mController, MyWalletTireExpectRebateListFragmentController mFragmentController, int type) {
        super(mController, mFragmentController);
        TYPE = type;
        if (TYPE == 0) visitUrl = URLInterface.Companion.getNATIVE_API_ESTIMATE_REBATE_LIST();
        else visitUrl = URLInterface.Companion.getNATIVE_API_TO_REBATE_LIST();
    }

    public void refreshData() {
        clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        GsonRequest<GsonToRebateListBean> request = new GsonRequest<>(visitUrl, params, GsonToRebateListBean.class, new Response.Listener<GsonToRebateListBean>() {
            @Override
            public void onResponse(GsonToRebateListBean response) {
                if (mController == null || mFragmentController == null) return;
                mController.stopSwipeRefreshing();
                // The time type is set before the validity check, so it is applied even when the
                // reply is then treated as empty.
                mFragmentController.setTimeType(response.timeType);
                if (!FunctionUtils.isGsonDataVaild(response, mController) || response.data == null || response.data.length == 0) {
                    mFragmentController.loadedButNoData();
                    return;
                } else mFragmentController.loadedWithData();
                mFragmentController.setPoint(TYPE == 0 ? response.estimate_rebate : response.to_rebate);

                // pageSize is taken from the rows actually received on this first page.
                response.pageSize = response.data.length;
                detailListArray.add(response);
                count += response.data.length;
                // Example: a total of 12 with a first page of 12 rows sets the end at once, so no
                // second page is requested.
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
     * Walks the pages, subtracting each one's row count from the position; with pages of 20 and 8
     * rows, position 25 lands at offset 5 of the second page.
     */
    protected GsonToRebateListBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonToRebateListBean temp : detailListArray) {
            int nextLimit = temp.data.length;
            if (position < nextLimit) return temp;
            else position -= nextLimit;
        }
        return null;
    }

    /**
     * Returns the row itself by the same walk as getEntry, or null when the position is past the
     * last row.
     */
    public GsonToRebateListBean.Data getItem(int position) {
        if (detailListArray == null) return null;
        for (GsonToRebateListBean temp : detailListArray) {
            int nextLimit = temp.data.length;
            if (position < nextLimit) return temp.data[position];
            else position -= nextLimit;
        }
        return null;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);

        // Only rows of the newest page are checked, and only while no request of this generation
        // is pending.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // Needs the last row, no earlier prompt and at least two loaded pages, so a single
                // short page shows no toast.
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // Kept so that the reply can be matched against loadGeneration after a later
                // clear.
                final int requestGeneration = loadGeneration;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonToRebateListBean> request = new GsonRequest<>(visitUrl, params, GsonToRebateListBean.class, new Response.Listener<GsonToRebateListBean>() {
                    @Override
                    public void onResponse(GsonToRebateListBean response) {
                        if (mFragmentController == null || mContext == null || requestGeneration != loadGeneration) return;

                        isLoading = false;
                        // An invalid or empty page leaves the list and isEndOfList unchanged, so
                        // the same page is asked for again later.
                        if (!FunctionUtils.isGsonDataVaild(response, mContext) || response.data == null || response.data.length == 0) return;

                        mFragmentController.setPoint(TYPE == 0 ? response.estimate_rebate : response.to_rebate);
                        detailListArray.add(response);
                        count += response.data.length;
                        isEndOfList = (count >= response.total);
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure from before the last clear is ignored so that it does not free
                        // a newer request's flag.
                        if (requestGeneration == loadGeneration) isLoading = false;
                    }
                });
                if (mController != null) mController.addRequestToRequestQueue(request);
            }
        }
        return convertView;
    }

    public int getNextPage() {
        // Pages start at 1, so with three pages held this returns 4.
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
