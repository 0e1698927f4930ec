/*
 * Shows a product's special-price tire purchase records as one list assembled from pages fetched
 * one at a time over Volley. refreshData wipes the stored pages and posts a request for page 1.
 * Each successful reply is appended to detailListArray, which holds one response per page, and
 * count and isEndOfList are updated from it. getEntry and getItem map a flat list position onto
 * that page list, and getView posts the request for the following page while rows of the newest
 * page are being drawn. isLoading keeps at most one request from this adapter in flight, and
 * errorCode tells the superclass what state page 1 ended in.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTirePurchaseRecordListBean;
import com.jalnetro.market.bean.uploadBean.SpecialPriceTireListPostBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.List;

public class AppendableSpecialPriceTirePurchaseRecordListAdapter extends
        SpecialPriceTirePurchaseRecordListAdapter {
    /**
     * Set once the last-page toast has been shown, so that scrolling back to the end does not
     * repeat it; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a page request is queued and unanswered; both refreshData and getView check it
     * before sending another request.
     */
    private boolean isLoading = false;
    private boolean isEndOfList = false;
    /**
     * Field initializers run after super(mController) returns, so this reads the controller the
     * superclass holds; the product id is fixed at construction.
     */
    private String Uri = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_RECORD() + mController.getProductId();
    /**
     * Holds one parsed response per loaded page, in page order, so its size is the number of pages
     * loaded so far.
     */
    private List<GsonSpecialPriceTirePurchaseRecordListBean> detailListArray = new ArrayList<>();

    public AppendableSpecialPriceTirePurchaseRecordListAdapter (SpecialPriceTireDetailController mController) {
        super(mController);
    }

    /**
     * Serializes a body that carries only the 1-based page number; for example, page 3 yields a
     * JSON object whose currentPage is 3.
     */
    private String getGsonRequestParams(int page) {
        SpecialPriceTireListPostBean postBean = new SpecialPriceTireListPostBean();
        postBean.currentPage = page;

        return new Gson().toJson(postBean);
    }

    @Override
    public void refreshData() {
        if (mController != null) {
            // A refresh requested while any page request is pending is dropped rather than queued.
            if (!isLoading) {
                clear();
                String params = getGsonRequestParams(1);
                GsonPostJsonRequest<GsonSpecialPriceTirePurchaseRecordListBean> gsonRequest = new GsonPostJsonRequest<>(Uri, params, GsonSpecialPriceTirePurchaseRecordListBean.class, new Response.Listener<GsonSpecialPriceTirePurchaseRecordListBean>() {

                    @Override
                    public void onResponse(GsonSpecialPriceTirePurchaseRecordListBean json) {
                        /*
                        Unlike the other listeners, this one neither jumps to the login page nor shows a toast
                         */
                        isLoading = false;
                        if (mController != null) {
                            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json, mController)
                                    && json.data != null && json.data.list.size() != 0) {
                                // 404 marks an invalid or empty first page and 500 marks a network
                                // failure; 0 lets getView page normally.
                                errorCode = 0;
                                json.data.pageSize = json.data.list.size();
                                detailListArray.add(json);
                                count += json.data.list.size();

                                // For example, with a totalRecord of 45 and pages of 20, count
                                // goes 20, then 40, then 45 after a last page of 5, and only that
                                // last page ends the list.
                                isEndOfList = (count >= json.data.totalRecord) ? true : false;
                                notifyDataSetChanged();
                            } else {
                                errorCode = 404;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        if (mController != null) {
                            errorCode = 500;
                            notifyDataSetChanged();
                        }
                    }
                });

                if (mController != null) {
                    isLoading = true;
                    mController.addRequestToRequesrtQueue(gsonRequest);
                }
            }
        }
    }

    @Override
    protected GsonSpecialPriceTirePurchaseRecordListBean getEntry(int position) {
        if (detailListArray != null) {
            for (GsonSpecialPriceTirePurchaseRecordListBean entry : detailListArray) {
                int pageSize = entry.data.list.size();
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
    public GsonSpecialPriceTirePurchaseRecordListBean.OrderRecord getItem(int position) {
        if (detailListArray != null) {
            for (GsonSpecialPriceTirePurchaseRecordListBean entry : detailListArray) {
                int pageSize = entry.data.list.size();
                if (position < pageSize) {
                    return entry.data.list.get(position);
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
        // When an error is set the list may hold no pages, so row 0 is returned before getEntry,
        // whose null result would otherwise be dereferenced.
        if ((errorCode > 0) && (position == 0)) {
            return ret;
        }
        // Paging starts as soon as any row of the newest page is drawn, not only its final row, so
        // the next page is usually requested before the user reaches the end.
        if (getEntry(position).data.currentPage == getNextPage() - 1) {
            if (!isLoading) {
                if (isEndOfList) {
                    if (!isPrompted) {
                        // The end-of-list toast fires only on the very last row. getNextPage() > 2
                        // means at least two pages are loaded, so a list that fits in one page
                        // never shows the toast.
                        if (position + 1 == getCount()) {
                            if (getNextPage() > 2) {
                                mController.showSimpleToast(R.string.last_page_prompt);
                                isPrompted = true;
                            }
                        }
                    }
                } else {
                    isLoading = true;
                    String params = getGsonRequestParams(getNextPage());
                    GsonPostJsonRequest<GsonSpecialPriceTirePurchaseRecordListBean> gsonRequest = new GsonPostJsonRequest<>(Uri, params, GsonSpecialPriceTirePurchaseRecordListBean.class, new Response.Listener<GsonSpecialPriceTirePurchaseRecordListBean>() {

                        @Override
                        public void onResponse(GsonSpecialPriceTirePurchaseRecordListBean json) {
                            isLoading = false;
                            // Later pages use the validation that may report errors, unlike page
                            // 1; an empty page leaves the list and isEndOfList unchanged.
                            if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                if (json.data != null && json.data.list.size() != 0) {
                                    detailListArray.add(json);
                                    count += json.data.list.size();
                                    isEndOfList = (count >= json.data.totalRecord) ? true : false;

                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed page only clears the flag, so the next getView on the
                            // newest page requests the same page again.
                            isLoading = false;
                        }
                    });

                    mController.addRequestToRequesrtQueue(gsonRequest);
                }
            }
        }
        return ret;
    }

    public int getNextPage() {
        // Pages are numbered from 1, so with two pages stored the next request is for page 3.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets count, pages, prompt and error code for a fresh first page; isLoading and isEndOfList
     * keep their values.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        errorCode = 0;
        notifyDataSetChanged();
    }
}
