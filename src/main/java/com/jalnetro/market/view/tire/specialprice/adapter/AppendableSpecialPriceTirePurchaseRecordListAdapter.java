/*
 * Lists the purchase records of one product, fetched page by page by POST and added to the end as
 * they arrive. refreshData clears the stored pages and asks for page 1; getView asks for the next
 * page when it renders a row of the newest page and no request is pending. The outcome of the
 * first page is left in the inherited errorCode: 0 for data, 404 for an invalid or empty response,
 * 500 for a failed request. While errorCode is positive, getView skips paging for row 0.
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
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseRecordListBean;
import com.jalnetro.market.view.tire.specialprice.bean.upload.SpecialPriceTireListPostBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableSpecialPriceTirePurchaseRecordListAdapter extends SpecialPriceTirePurchaseRecordListAdapter {
    /**
     * Holds one response bean per loaded page, in page order.
     */
    private List<GsonSpecialPriceTirePurchaseRecordListBean> detailListArray;

    private boolean isPrompted = false;
    private boolean isLoading = false;
    private boolean isEndOfList = false;

    /**
     * Field initializers run after super(controller) returns, so mController here already holds
     * whatever the superclass constructor set; the product id is added to the endpoint once, at
     * construction.
     */
    private String Uri = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_RECORD() + mController.getProductId();

    public AppendableSpecialPriceTirePurchaseRecordListAdapter(SpecialPriceTireDetailController controller) {
        super(controller);
        detailListArray = new ArrayList<GsonSpecialPriceTirePurchaseRecordListBean>();
    }

    /**
     * Only the page number goes into the body; this request carries no ad id.
     */
    private String getGsonRequestParams(int currentPage) {
        SpecialPriceTireListPostBean postData = new SpecialPriceTireListPostBean();
        postData.currentPage = currentPage;

        return (new Gson()).toJson(postData);
    }

    /**
     * Clears the pages and errorCode, then queues the page-1 request; it does nothing while a
     * request is pending or when there is no controller.
     */
    @Override
    public void refreshData() {
        if (mController == null || isLoading == true)
            return;

        clear();
        String requestParams = getGsonRequestParams(1);
        GsonPostJsonRequest<GsonSpecialPriceTirePurchaseRecordListBean> request =
                new GsonPostJsonRequest<GsonSpecialPriceTirePurchaseRecordListBean>(this.Uri, requestParams, GsonSpecialPriceTirePurchaseRecordListBean.class,
                        new Response.Listener<GsonSpecialPriceTirePurchaseRecordListBean>() {
                            @Override
                            public void onResponse(GsonSpecialPriceTirePurchaseRecordListBean response) {
                                isLoading = false;
                                if (mController == null)
                                    return;

                                // A first page counts only if it passes this validity check and
                                // has a non-empty list; later pages use isGsonDataVaild instead.
                                if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController) && response.data != null && !CollectionUtils.isEmpty(response.data.list)) {
                                    errorCode = 0;
                                    // pageSize is set to the number of items received; for
                                    // example, 15 records give pageSize 15.
                                    response.data.pageSize = response.data.list.size();
                                    detailListArray.add(response);
                                    count += response.data.list.size();
                                    isEndOfList = (count >= response.data.totalRecord);
                                    notifyDataSetChanged();
                                } else {
                                    // Both failure codes still redraw, so the list renders again
                                    // with the new errorCode.
                                    errorCode = 404;
                                    notifyDataSetChanged();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isLoading = false;
                                if (mController == null)
                                    return;

                                errorCode = 500;
                                notifyDataSetChanged();
                            }
                        });
        if (mController != null) {
            // The flag is set before queueing so that getView cannot start a page-2 request while
            // page 1 is pending.
            isLoading = true;
            mController.addRequestToRequestQueue(request);
        }
    }

    /**
     * Subtracts each page's size from the position until it falls inside one page; it returns null
     * past the end.
     */
    @Override
    protected GsonSpecialPriceTirePurchaseRecordListBean getEntry(int position) {
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTirePurchaseRecordListBean entry : detailListArray) {
            int pageSize = entry.data.list.size();
            if (position < pageSize) {
                return entry;
            }
            position -= pageSize;
        }

        return null;
    }

    /**
     * Uses the same walk as getEntry but returns the record; with pages of 20 and 20, position 25
     * gives record 5 of the second page.
     */
    @Override
    public GsonSpecialPriceTirePurchaseRecordListBean.OrderRecord getItem(int position) {
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTirePurchaseRecordListBean entry : detailListArray) {
            int pageSize = entry.data.list.size();
            if (position < pageSize) {
                return entry.data.list.get(position);
            }
            position -= pageSize;
        }

        return null;
    }

    /**
     * Delegates rendering to the superclass, then uses that render to trigger loading the next
     * page.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnView = super.getView(position, convertView, parent);
        // After a failed or empty first load no page is stored, so row 0 is returned before
        // getEntry is consulted.
        if (errorCode > 0 && position == 0) {
            return rtnView;
        }
        // Paging starts only from rows whose page has a data.currentPage equal to the number of
        // stored pages (the newest page), and only when no request is pending.
        if (getEntry(position).data.currentPage == getNextPage() - 1 && isLoading == false) {
            if (isEndOfList == true) {
                // The end-of-list toast shows once, on the last row, and only when at least two
                // pages were loaded.
                if (isPrompted == false && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                isLoading = true;
                String requestParams = getGsonRequestParams(getNextPage());
                GsonPostJsonRequest<GsonSpecialPriceTirePurchaseRecordListBean> request =
                        new GsonPostJsonRequest<GsonSpecialPriceTirePurchaseRecordListBean>(this.Uri, requestParams, GsonSpecialPriceTirePurchaseRecordListBean.class,
                                new Response.Listener<GsonSpecialPriceTirePurchaseRecordListBean>() {
                                    @Override
                                    public void onResponse(GsonSpecialPriceTirePurchaseRecordListBean response) {
                                        isLoading = false;
                                        // Later pages use the error-showing check. An invalid
                                        // response leaves the list as it is, and the next
                                        // qualifying render retries the same page.
                                        if (!FunctionUtils.isGsonDataVaild(response, mController))
                                            return;

                                        if (response.data != null && !CollectionUtils.isEmpty(response.data.list)) {
                                            detailListArray.add(response);
                                            count += response.data.list.size();
                                            // count is a running total; for example, totalRecord
                                            // 35 with pages of 20 and 15 makes count 35 and ends
                                            // the list.
                                            isEndOfList = (count >= response.data.totalRecord);
                                            notifyDataSetChanged();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Clearing the flag alone lets the next qualifying getView
                                        // retry the same page.
                                        isLoading = false;
                                    }
                                });
                mController.addRequestToRequestQueue(request);
            }
        }

        return rtnView;
    }

    /**
     * Pages start at 1, so an empty list asks for page 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Also resets errorCode to 0, so getView no longer returns early for row 0.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        errorCode = 0;
        notifyDataSetChanged();
    }

}
