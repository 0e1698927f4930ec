/*
 * Shows the special-price tire list as pages fetched by POST from one endpoint, and adds each page
 * to the end as it arrives, so the list grows as the user scrolls. refreshData drops all stored
 * pages and asks for page 1. getView asks for the next page whenever it renders a row of the
 * newest page and no request is pending. Each page is kept whole as its response bean in
 * detailListArray. The inherited count is the sum of their list sizes, and getEntry and getItem
 * walk the pages to map a flat row position onto one. Both paths set isLoading before queueing and
 * check it first, so neither starts a request while another is pending.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.upload.SpecialPriceTireListPostBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireListController;
import com.jalnetro.market.view.tire.specialprice.fragment.SpecialPriceTireListFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableSpecialPriceTireListAdapter extends SpecialPriceTireListAdapter {
    /**
     * Gets the loading-state callbacks (with data, no data, error) and the swipe-refresh stops
     * alongside the controller; both must be non-null for a request to be queued.
     */
    private SpecialPriceTireListFragment fragmentController;
    /**
     * Holds one element per loaded page, in page order; its size plus one is the next page number
     * to request.
     */
    private List<GsonSpecialPriceTireListBean> detailListArray;
    /**
     * When positive, this is sent as adId with every page request; zero or negative leaves adId
     * out of the body.
     */
    private int ID;

    /**
     * Set once the last-page toast has been shown, so scrolling back to the end does not repeat
     * it; clear resets it.
     */
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Becomes true once count reaches the server's totalRecord, and then stops getView from
     * requesting more pages.
     */
    private boolean isEndOfList = false;

    /**
     * The same URL serves every page; the page number travels in the JSON body.
     */
    private String Uri = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_LIST();

    public AppendableSpecialPriceTireListAdapter(SpecialPriceTireListController controller, SpecialPriceTireListFragment fragment, int ID) {
        super(controller);
        this.ID = ID;
        fragmentController = fragment;
        detailListArray = new ArrayList<GsonSpecialPriceTireListBean>();
    }

    /**
     * Builds the JSON POST body for one page; for example, page 3 with ID 7 serializes currentPage
     * 3 and adId 7.
     */
    private String getGsonRequestParams(int currentPage) {
        SpecialPriceTireListPostBean postData = new SpecialPriceTireListPostBean();
        postData.currentPage = currentPage;
        if (ID > 0)
            postData.adId = ID;

        return (new Gson()).toJson(postData);
    }

    /**
     * Restarts the list from page 1. It returns early while a request is pending, empties the
     * stored pages, then queues the page-1 request and shows the loading toast.
     */
    @Override
    public void refreshData() {
        if (mController == null || fragmentController == null || isLoading == true)
            return;

        clear();
        String requestParams = getGsonRequestParams(1);
        GsonPostJsonRequest<GsonSpecialPriceTireListBean> request =
                new GsonPostJsonRequest<GsonSpecialPriceTireListBean>(this.Uri, requestParams, GsonSpecialPriceTireListBean.class,
                        new Response.Listener<GsonSpecialPriceTireListBean>() {
                            @Override
                            public void onResponse(GsonSpecialPriceTireListBean response) {
                                // Cleared before the null check so that a detached controller or
                                // fragment does not leave the loading flag stuck on.
                                isLoading = false;
                                if (mController == null || fragmentController == null)
                                    return;

                                mController.stopSwipeRefreshing();
                                fragmentController.stopSwipeRefreshing();
                                // Only a valid response with a non-empty list counts as data;
                                // anything else is reported to the fragment as loaded but empty.
                                if (FunctionUtils.isGsonDataVaild(response, mController) &&
                                        response.data != null &&
                                        !CollectionUtils.isEmpty(response.data.list)) {
                                    response.initData();
                                    // Stores the offset of the server clock from the device clock
                                    // in the inherited field; a server 2000 ms ahead gives 2000.
                                    timeDifferenceBetweenServerAndLocal = response.serverTime.getTime() - System.currentTimeMillis();
                                    fragmentController.loadedWithData();
                                    // pageSize is overwritten with the number of items actually
                                    // received on this first page.
                                    response.data.pageSize = response.data.list.size();
                                    detailListArray.add(response);
                                    count += response.data.list.size();
                                    // For example, totalRecord 25 and a first page of 20 give
                                    // count 20, so more pages remain; a second page of 5 brings
                                    // count to 25 and ends the list.
                                    isEndOfList = (count >= response.data.totalRecord);
                                    notifyDataSetChanged();
                                } else {
                                    fragmentController.loadedButNoData();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isLoading = false;
                                if (mController == null || fragmentController == null)
                                    return;

                                fragmentController.stopSwipeRefreshing();
                                mController.stopSwipeRefreshing();
                                // The fragment shows its error state, and the list stays empty
                                // because clear already ran.
                                fragmentController.loadedWithError();
                            }
                        });
        if (mController != null && fragmentController != null) {
            // The flag is set before queueing so that a getView call made before the response
            // cannot start a second request.
            isLoading = true;
            mController.addRequestToRequestQueue(request);
            mController.stopSwipeRefreshing();
            mController.showLoadingToast();
            fragmentController.stopSwipeRefreshing();
        }
    }

    /**
     * Maps a flat row position to the page bean that holds it, by subtracting each page's size in
     * turn; it returns null past the last row.
     */
    @Override
    protected GsonSpecialPriceTireListBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTireListBean entry : detailListArray) {
            int pageSize = entry.data.list.size();
            if (position < pageSize) {
                return entry;
            }
            position -= pageSize;
        }

        return null;
    }

    /**
     * Uses the same walk as getEntry but returns the item itself; with pages of 10 and 10,
     * position 13 skips the first page (13 minus 10 is 3) and returns item 3 of the second.
     */
    @Override
    public GsonUniversalSpecialPriceTireItemInfoBean getItem(int position) {
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTireListBean entry : detailListArray) {
            int pageSize = entry.data.list.size();
            if (position < pageSize) {
                return entry.data.list.get(position);
            }
            position -= pageSize;
        }

        return null;
    }

    /**
     * Renders the row through the superclass, then uses that render as the trigger for paging.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnView = super.getView(position, convertView, parent);
        // Only rows of the newest page go further, and only when no request is pending. With two
        // pages loaded, getNextPage is 3, so only rows whose page reports data.currentPage 2
        // qualify.
        if (getEntry(position).data.currentPage == getNextPage() - 1 && isLoading == false) {
            if (isEndOfList == true) {
                // The last-page toast needs the final row on screen and at least two loaded pages
                // (getNextPage above 2), so a list that fits in one page never shows it.
                if (isPrompted == false && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                // Set before the request is built so that further getView calls for rows of the
                // same page skip this branch.
                isLoading = true;
                String requestParams = getGsonRequestParams(getNextPage());
                GsonPostJsonRequest<GsonSpecialPriceTireListBean> request =
                        new GsonPostJsonRequest<GsonSpecialPriceTireListBean>(this.Uri, requestParams, GsonSpecialPriceTireListBean.class,
                                new Response.Listener<GsonSpecialPriceTireListBean>() {
                                    @Override
                                    public void onResponse(GsonSpecialPriceTireListBean response) {
                                        isLoading = false;
                                        if (mController == null || fragmentController == null)
                                            return;

                                        // An invalid later page is dropped without touching the
                                        // list; isLoading is already cleared, so the next render
                                        // of a newest-page row asks for the same page again.
                                        if (!FunctionUtils.isGsonDataVaild(response, mController))
                                            return;

                                        timeDifferenceBetweenServerAndLocal = response.serverTime.getTime() - System.currentTimeMillis();
                                        if (response.data != null && !CollectionUtils.isEmpty(response.data.list)) {
                                            response.initData();
                                            detailListArray.add(response);
                                            count += response.data.list.size();
                                            isEndOfList = (count >= response.data.totalRecord);
                                            notifyDataSetChanged();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Failure only clears the flag; the next qualifying
                                        // getView retries the same page number.
                                        isLoading = false;
                                    }
                                });
                if (mController != null && fragmentController != null)
                    mController.addRequestToRequestQueue(request);
            }
        }

        return rtnView;
    }

    /**
     * Pages are numbered from 1, so with no pages stored this returns 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets count, the stored pages and the prompt flag, then redraws the empty list.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }

    /**
     * Copies the limit flag, stock, store stock, layer and speed from an updated bean into the
     * first loaded item with the same id, then redraws; if nothing matches, nothing changes.
     */
    public void setResultData(GsonUniversalSpecialPriceTireItemInfoBean activityInfo) {
        for (GsonSpecialPriceTireListBean entry : detailListArray) {
            for (GsonUniversalSpecialPriceTireItemInfoBean item : entry.data.list) {
                if (item.id == activityInfo.id) {
                    item.isLimitTime = activityInfo.isLimitTime;
                    item.stock = activityInfo.stock;
                    item.storeStock = activityInfo.storeStock;
                    item.layer = activityInfo.layer;
                    item.speed = activityInfo.speed;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

}
