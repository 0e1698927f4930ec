/*
 * Loads a paged tire purchase list from the server into a list adapter and keeps each fetched page
 * as its own response object. refreshData clears all pages and posts a JSON request for page 1.
 * getView asks for the next page when a row of the newest page is drawn and no request is pending.
 * getEntry and getItem walk the stored pages to turn a flat row position into a page and a row
 * within it. Both request paths share the isLoading flag and the inherited running count, which is
 * compared with the server's totalItem to find the end of the list.
 */
package com.jalnetro.market.view.tire.purchase.avtive.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.GsonTireActivePurchaseListBean;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseListController;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseProductViewFragmentController;
import com.jalnetro.market.view.tire.purchase.bean.SearchTireBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableTireActivePurchaseListAdapter extends TireActivePurchaseListAdapter {

    /**
     * Set once the last-page toast has been shown, so it appears only once; clear resets it so a
     * refreshed list can prompt again.
     */
    private boolean isPrompted = false;
    /**
     * True from the moment a request is queued until its success or error callback runs; getView
     * starts no page fetch while it is set.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the loaded rows reach the server's totalItem, which stops further page
     * requests.
     */
    private boolean isEndOfList = false;
    /**
     * One response per loaded page, in load order, so its size is the number of pages loaded.
     */
    private List<GsonTireActivePurchaseListBean> detailListArray = new ArrayList<>();

    /**
     * Search criteria sent as the request body; its currentPage is overwritten before every
     * request.
     */
    private SearchTireBean mBean;
    private String Uri;

    public AppendableTireActivePurchaseListAdapter(TireActivePurchaseListController controller,
                                              TireActivePurchaseProductViewFragmentController fragmentController,
                                              SearchTireBean bean,
                                              int type) {
        super(controller, fragmentController);
        mBean = bean;
        // The type number is appended to the list endpoint, so type 3 gives the base address
        // followed by "3".
        Uri = URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_LIST() + type;
    }

    /**
     * Changes the shared bean itself, so after a call it holds the last requested page number.
     */
    private String getParams(int currentPage) {
        mBean.currentPage = currentPage;
        Gson gson = new Gson();
        return gson.toJson(mBean);
    }

    @Override
    public void refreshData() {
        if(mController == null)
            return;

        // Pages and count must be emptied first so the new first page is stored at index 0 and
        // counted from zero.
        clear();

        GsonPostJsonRequest<GsonTireActivePurchaseListBean> request =
                new GsonPostJsonRequest<>(Uri,
                        getParams(1),
                        GsonTireActivePurchaseListBean.class,
                        new Response.Listener<GsonTireActivePurchaseListBean>() {
                            @Override
                            public void onResponse(GsonTireActivePurchaseListBean response) {
                                isLoading = false;
                                if (mController != null && mFragmentController != null) {
                                    mController.stopSwipeRefreshing();
                                    // An invalid, missing or empty first page shows the no-data
                                    // state and leaves the list empty.
                                    if (!FunctionUtils.isGsonDataVaild(response, mController)
                                            || response.data == null
                                            || CollectionUtils.isEmpty(response.data.content)) {
                                        mFragmentController.loadedButNoData();
                                        return;
                                    }

                                    // Stores how far the server clock is ahead of the device clock
                                    // in milliseconds; the value is negative if the server is
                                    // behind.
                                    timeDifferenceBetweenServerAndLocal =
                                            response.serverTime.getTime() - System.currentTimeMillis();

                                    mFragmentController.loadedWithData();
                                    // The page size is replaced by the number of rows actually
                                    // received.
                                    response.data.pageSize = response.data.content.size();
                                    detailListArray.add(response);
                                    count += response.data.content.size();
                                    // For example, with totalItem 25 and a first page of 10 rows,
                                    // count is 10 and more pages will be requested.
                                    isEndOfList = count >= response.data.totalItem;

                                    notifyDataSetChanged();

                                    mController.startShowGuideView();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isLoading = false;
                                if (mController == null)
                                    return;
                                mController.showLoadError();
                                mFragmentController.loadedWithError();
                            }
                        });

        if(mController == null)
            return;
        // The swipe indicator is shown only while the search view is hidden; isLoading is set
        // before the request is queued.
        if(!mController.isSearchViewShow)
            mController.startSwipeRefreshing();
        isLoading = true;
        mController.addRequestToRequestQueue(request);
    }

    // Maps a flat list position to the loaded page that contains it
    @Override
    protected GsonTireActivePurchaseListBean getEntry(int position) {
        if (detailListArray == null)
            return null;
        // Subtracts each page's row count until the position falls inside a page: with pages of 10
        // and 10 rows, position 13 passes the first page and returns the second. Positions past
        // all loaded rows give null.
        int pos = position;
        for (GsonTireActivePurchaseListBean entry : detailListArray) {
            int size = entry.data.content.size();
            if (pos >= size) {
                pos -= size;
            } else {
                return entry;
            }
        }
        return null;
    }

    @Override
    public CommonTireActivePurchaseProductBean getItem(int i) {
        if (detailListArray == null)
            return null;
        int position = i;
        for (GsonTireActivePurchaseListBean entry : detailListArray) {
            int size = entry.data.content.size();
            if (position >= size) {
                position -= size;
            } else {
                return entry.data.content.get(position);
            }
        }
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View result = super.getView(i, view, viewGroup);

        GsonTireActivePurchaseListBean entry = getEntry(i);

        // Rows of the last loaded page trigger loading the next page
        if (entry.data.currentPage == getNextPage() - 1 && !isLoading) {
            // The page number comes from the response, so with two pages stored getNextPage is 3,
            // and only rows whose page reports currentPage 2 can trigger a fetch.
            if (isEndOfList) {
                // The toast needs the very last row, no earlier prompt, and at least two loaded
                // pages, because getNextPage above 2 means two or more pages are stored.
                if (!isPrompted && (i + 1) == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before the request is built, so drawing more rows of the same page does not
                // queue duplicate requests.
                isLoading = true;
                GsonPostJsonRequest<GsonTireActivePurchaseListBean> request =
                        new GsonPostJsonRequest<>(Uri,
                                getParams(getNextPage()),
                                GsonTireActivePurchaseListBean.class,
                                new Response.Listener<GsonTireActivePurchaseListBean>() {
                                    @Override
                                    public void onResponse(GsonTireActivePurchaseListBean response) {
                                        isLoading = false;
                                        if (!FunctionUtils.isGsonDataVaild(response, mController))
                                            return;
                                        // An empty next page is dropped without changing any
                                        // state, so the same page number is requested again the
                                        // next time a row of the newest page is drawn.
                                        if (response.data == null
                                                || CollectionUtils.isEmpty(response.data.content))
                                            return;

                                        timeDifferenceBetweenServerAndLocal =
                                                response.serverTime.getTime() - System.currentTimeMillis();

                                        detailListArray.add(response);
                                        count += response.data.content.size();
                                        isEndOfList = count >= response.data.totalItem;

                                        notifyDataSetChanged();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Only the flag is cleared, so the failed page is
                                        // requested again when a row of the newest page is next
                                        // drawn.
                                        isLoading = false;
                                    }
                                });
                mController.addRequestToRequestQueue(request);
            }
        }

        return result;
    }

    public int getNextPage() {
        // Pages are numbered from 1, so with no pages loaded this returns 1.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // isLoading and isEndOfList are left as they are; the next page-1 response sets
        // isEndOfList again.
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }
}
