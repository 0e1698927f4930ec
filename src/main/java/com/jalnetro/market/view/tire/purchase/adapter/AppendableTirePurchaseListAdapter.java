/*
 * Backs a tire purchase list that fetches pages from a JSON POST endpoint and adds each page to
 * the end of the list as the user scrolls. refreshData resets the state and requests page 1. After
 * that, getView requests the next page whenever a row from the newest loaded page is drawn, until
 * the running item count reaches the server's total. Each response page is kept whole in
 * detailListArray, and getEntry and getItem map a flat list position onto those pages. A
 * generation counter, bumped by clear, lets a late response from an earlier load be dropped.
 */
package com.jalnetro.market.view.tire.purchase.adapter;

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
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseListBean;
import com.jalnetro.market.view.tire.purchase.bean.SearchTireBean;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseController;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseProductViewFragmentController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 可增添的采购列表Adapter
 */

public class AppendableTirePurchaseListAdapter extends TirePurchaseAdapter {
    /**
     * Makes sure the last-page toast appears only once per load; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * Set while a next-page request is in flight, so repeated getView calls don't queue
     * duplicates. Both listeners reset it, so a failed page is requested again on the next draw.
     */
    private boolean isLoading = false;
    private boolean isEndOfList = false;
    /**
     * Captured when a page request starts and compared when its response arrives, so pages
     * requested before the last clear are discarded.
     */
    private int mGeneration = 0;
    private SearchTireBean mBean;
    private String Uri = URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_LIST();
    /**
     * Holds one response per loaded page, in request order. Its size is the number of loaded
     * pages, which getNextPage depends on.
     */
    private List<GsonTirePurchaseListBean> detailListArray = new ArrayList<>();

    public AppendableTirePurchaseListAdapter(TirePurchaseController controller,
                                             TirePurchaseProductViewFragmentController fragmentController,
                                             SearchTireBean bean) {
        super(controller, fragmentController);
        mBean = bean;
    }

    /**
     * Writes the page number into the shared search bean before serializing it, so the bean still
     * holds the last requested page afterwards.
     */
    private String getParams(int page) {
        mBean.currentPage = page;

        String paramJsonString = new Gson().toJson(mBean);
        LogUtils.e(paramJsonString);
        return paramJsonString;
    }

    @Override
    public void refreshData() {
        if (null == mController) {
            return;
        }

        // Clearing first bumps the generation, so any next-page request still in flight is ignored
        // when it returns.
        clear();

        GsonPostJsonRequest<GsonTirePurchaseListBean> request = new GsonPostJsonRequest<>(
                Uri, getParams(1), GsonTirePurchaseListBean.class,
                new Response.Listener<GsonTirePurchaseListBean>() {
                    @Override
                    public void onResponse(GsonTirePurchaseListBean response) {
                        if (null == mController || null == mFragmentController) {
                            return;
                        }

                        mController.stopSwipeRefreshing();

                        if (!FunctionUtils.isGsonDataVaild(response, mController)
                                || null == response.data
                                || CollectionUtils.isEmpty(response.data.content)) {
                            mFragmentController.loadedButNoData();
                            return;
                        }

                        mFragmentController.loadedWithData();
                        // Replaces pageSize with the number of items actually received.
                        response.data.pageSize = response.data.content.size();
                        detailListArray.add(response);
                        count += response.data.content.size();
                        // Compares the loaded count with the server total. For example, 20 items
                        // out of a totalItem of 45 keeps loading; a third page bringing count to
                        // 45 ends the list.
                        isEndOfList = (count >= response.data.totalItem);
                        notifyDataSetChanged();
                        mController.startShowGuideView();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null == mController) {
                            return;
                        }

                        mController.showLoadError();
                        mFragmentController.loadedWithError();
                    }
                }
        );
        if (null == mController) {
            return;
        }

        // The spinner is started only when the search view is hidden, but the success listener
        // stops it in every case.
        if (!mController.isSearchViewShow) {
            mController.startSwipeRefreshing();
        }
        mController.addRequestToRequestQueue(request);
    }

    /**
     * Walks the pages, subtracting each page's size until the position falls inside one. With two
     * pages of 20, position 25 skips the first (25 ≥ 20), becomes 5 and lands in the second.
     * Returns null past the end.
     */
    @Override
    protected GsonTirePurchaseListBean getEntry(int position) {
        if (null == detailListArray) {
            return null;
        }

        for (GsonTirePurchaseListBean entryTemp : detailListArray) {
            if (position < entryTemp.data.content.size()) {
                return entryTemp;
            }
            position -= entryTemp.data.content.size();
        }
        return null;
    }

    /**
     * Uses the same walk as getEntry but returns the item at the remaining offset. With two pages
     * of 20, position 25 gives index 5 of the second page.
     */
    @Override
    public GsonTirePurchaseListBean.Content getItem(int position) {
        if (null == detailListArray) {
            return null;
        }

        for (GsonTirePurchaseListBean entryTemp : detailListArray) {
            if (position < entryTemp.data.content.size()) {
                return entryTemp.data.content.get(position);
            }
            position -= entryTemp.data.content.size();
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // getNextPage() - 1 equals the number of loaded pages, so only rows whose page reports
        // that currentPage (the newest page) trigger loading. This uses the currentPage sent back
        // in the response.
        if (getEntry(position).data.currentPage != (getNextPage() - 1) || isLoading) {
            return view;
        }

        if (isEndOfList) {
            // Toasts only when the very last row is drawn and at least two pages are loaded
            // (getNextPage() > 2), so a single-page result shows no prompt.
            if (!isPrompted && (position + 1) == getCount() && getNextPage() > 2) {
                mController.showSimpleToast(R.string.last_page_prompt);
                isPrompted = true;
            }
            return view;
        }

        LogUtils.e("LOAD PAGE " + getNextPage());
        isLoading = true;
        final int generation = mGeneration;
        GsonPostJsonRequest<GsonTirePurchaseListBean> request = new GsonPostJsonRequest<>(
                Uri, getParams(getNextPage()),
                GsonTirePurchaseListBean.class,
                new Response.Listener<GsonTirePurchaseListBean>() {
                    @Override
                    public void onResponse(GsonTirePurchaseListBean response) {
                        // isLoading is reset before the generation check, so even a discarded
                        // response unblocks loading.
                        isLoading = false;
                        if (generation != mGeneration) {
                            return;
                        }
                        if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                            return;
                        }

                        if (null == response.data || CollectionUtils.isEmpty(response.data.content)) {
                            return;
                        }

                        detailListArray.add(response);
                        count += response.data.content.size();
                        isEndOfList = (count >= response.data.totalItem);
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
            }
        });
        mController.addRequestToRequestQueue(request);
        return view;
    }

    /**
     * Pages are numbered from 1, so with two pages loaded the next page is 3.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Bumping the generation makes every page request sent before this call drop its response.
     */
    public void clear() {
        count = 0;
        mGeneration++;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }
}
