/*
 * Lists available-point records page by page and shows the current available point. refreshData
 * clears the adapter and fetches page 1, which decides the controller's empty, data or error
 * state. Drawing a row of the newest page in getView fetches the next page, appends it to
 * detailListArray and adds its rows to the inherited count. A generation counter, bumped by clear,
 * lets replies to load-more requests made before the clear be dropped.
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
import com.jalnetro.market.view.wallet.bean.GsonAvailablePointListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTirePurchasePointController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableIntegralListViewAdapter extends IntegralAdapter {
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Bumped by clear; each load-more request keeps the value it saw, and its reply is dropped if
     * the two differ.
     */
    private int generation = 0;
    private List<GsonAvailablePointListBean> detailListArray = new ArrayList<>();

    public AppendableIntegralListViewAdapter(Context context, MyWalletTirePurchasePointController controller) {
        super(context, controller);
    }

    public void refreshData() {
        clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        GsonRequest<GsonAvailablePointListBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AVAILABLE_POINT_LIST(), params, GsonAvailablePointListBean.class, new Response.Listener<GsonAvailablePointListBean>() {
            @Override
            public void onResponse(GsonAvailablePointListBean response) {
                controller.stopSwipeRefreshing();
                // An invalid reply shows the empty state before the available point is read.
                if (!FunctionUtils.isGsonDataVaild(response, mContext)) {
                    controller.loadedButNoData();
                    return;
                }

                // The available point is updated, when not blank, even if the page then turns out
                // to have no rows.
                if (!StringUtils.isBlank(response.available_point)) controller.setAvailablePoint(response.available_point);
                if (response.data == null || response.data.length == 0) {
                    controller.loadedButNoData();
                    return;
                } else {
                    controller.loadedWithData();
                }

                response.pageSize = response.data.length;
                detailListArray.add(response);
                count += response.data.length;
                // Example: a total of 30 and pages of 10 rows reach the end only after the third
                // page, when count is 30.
                isEndOfList = (count >= response.total);
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (controller != null) controller.showLoadError();
            }
        });
        if (controller != null) {
            controller.addRequestToRequestQueue(request);
            controller.showLoadingToast();
        }
    }

    /**
     * Maps a flat position to its page by subtracting page lengths; with pages of 10 and 10 rows,
     * position 15 falls in the second page at offset 5.
     */
    protected GsonAvailablePointListBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonAvailablePointListBean temp : detailListArray) {
            int nextLimit = temp.data.length;
            if (position < nextLimit) return temp;
            else position -= nextLimit;
        }
        return null;
    }

    /**
     * Same walk as getEntry, but returns the row at the remaining offset, or null past the end.
     */
    public GsonAvailablePointListBean.Data getItem(int position) {
        if (detailListArray == null) return null;
        for (GsonAvailablePointListBean temp : detailListArray) {
            int nextLimit = temp.data.length;
            if (position < nextLimit) return temp.data[position];
            else position -= nextLimit;
        }
        return null;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);

        // Requests or prompts only for rows on the newest page and only while isLoading is false.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // Shown once per refresh, on the last row, and only when more than one page has
                // been loaded.
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    controller.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                final int loadGeneration = generation;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", "" + getNextPage());
                GsonRequest<GsonAvailablePointListBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AVAILABLE_POINT_LIST(), params, GsonAvailablePointListBean.class, new Response.Listener<GsonAvailablePointListBean>() {
                    @Override
                    public void onResponse(GsonAvailablePointListBean response) {
                        // isLoading is reset before the generation check, so even a stale reply
                        // releases it.
                        isLoading = false;
                        if (loadGeneration != generation) return;
                        if (!FunctionUtils.isGsonDataVaild(response, mContext)) return;

                        // An empty page adds nothing, so the same page number is requested again
                        // on a later draw of the newest page.
                        if (response.data == null || response.data.length == 0) return;

                        if (!StringUtils.isBlank(response.available_point)) controller.setAvailablePoint(response.available_point);
                        detailListArray.add(response);
                        count += response.data.length;
                        isEndOfList = (count >= response.total);
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure releases the flag, whatever its generation.
                        isLoading = false;
                    }
                });
                if (controller != null) controller.addRequestToRequestQueue(request);
            }
        }
        return convertView;
    }

    public int getNextPage() {
        // With two pages held, this returns 3, the page that is fetched next.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets pages, count and the end and prompt flags but not isLoading, so a request still in
     * flight blocks new load-more requests until it returns.
     */
    public void clear() {
        generation++;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
