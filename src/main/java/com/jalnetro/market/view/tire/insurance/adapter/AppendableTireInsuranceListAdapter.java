/*
 * Feeds a policy list that loads itself page by page from the tire insurance list endpoint as rows
 * are drawn. Each server response holds one page, stored as a DataBean in detailListArray, so the
 * number of stored pages gives the next page number, and list positions are mapped to pages by
 * subtracting page sizes. refreshData clears everything and fetches page 1, and getView fetches
 * the next page when a row of the newest page is drawn. The isLoading flag allows one next-page
 * request at a time. loadGeneration, bumped by clear, makes page responses issued before a refresh
 * be ignored.
 */
package com.jalnetro.market.view.tire.insurance.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceListBean;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceSearchItem;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainController;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainDataFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableTireInsuranceListAdapter extends TireInsuranceListAdapter {

    /**
     * Query parameters from the current search item; getParams writes the page number into this
     * same map.
     */
    private HashMap<String, String> params;
    /**
     * Becomes true once the running item count reaches the server's total, which stops further
     * page requests.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to at most one showing per list load.
     */
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Captured by each page request; a mismatch when the answer arrives means clear ran in
     * between, so the answer belongs to an older list.
     */
    private int loadGeneration = 0;
    /**
     * One entry per loaded page, in the order pages arrived.
     */
    List<TireInsuranceListBean.ProtectionBean.DataBean> detailListArray = new ArrayList<>();


    public AppendableTireInsuranceListAdapter(TireInsuranceMainController controller, TireInsuranceMainDataFragmentController dataFragmentController, TireInsuranceSearchItem tireInsuranceSearchItem) {
        super(controller, dataFragmentController);

        // Field initializers have already run here, so detailListArray exists when refreshData
        // calls clear.
        setTireInsuranceSearchItem(tireInsuranceSearchItem);
    }

    /**
     * Replaces the query parameters and reloads the list from page 1.
     */
    public void setTireInsuranceSearchItem(TireInsuranceSearchItem tireInsuranceSearchItem) {
        params = tireInsuranceSearchItem.getParams();
        refreshData();
    }

    public AppendableTireInsuranceListAdapter(TireInsuranceMainController controller, TireInsuranceMainDataFragmentController dataFragmentController) {
        this(controller, dataFragmentController, new TireInsuranceSearchItem());
    }


    /**
     * The same params map is returned on every call with pageNumber overwritten, so a map obtained
     * earlier carries the newest page number.
     */
    public HashMap<String, String> getParams(String pageNumber) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("pageNumber", pageNumber);

        return params;
    }

    @Override
    public void refreshData() {
        // clear drops the loaded pages and bumps the generation before page 1 is requested, so a
        // page request still in flight is ignored when it answers.
        clear();

        HashMap<String, String> params = getParams("1");

        GsonRequest<TireInsuranceListBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_INSURANCE_LIST(), params, TireInsuranceListBean.class, new Response.Listener<TireInsuranceListBean>() {

            @Override
            public void onResponse(TireInsuranceListBean result) {

                if (mController == null || mTireInsuranceMainDataFragmentController == null) {
                    return;
                }

                mController.stopSwipeRefreshing();

                // Parse data & display.
                if (!FunctionUtils.isGsonDataVaild(result, mController)) {
                    mTireInsuranceMainDataFragmentController.loadedButNoData();
                    return;
                }

                if (result.getProtection() == null) {
                    mTireInsuranceMainDataFragmentController.loadedButNoData();
                    return;
                }

                // Counts are shown before the content check, so they appear even when the returned
                // list is empty.
                mTireInsuranceMainDataFragmentController.setInsuranceCount(result.getProtection().getCurrentMonthNum(), result.getProtection().getTotalNum());

                if (result.getProtection().getDatas() == null || CollectionUtils.isEmpty(result.getProtection().getDatas().getContent())) {
                    mTireInsuranceMainDataFragmentController.loadedButNoData();
                    return;
                }

                mTireInsuranceMainDataFragmentController.loadedWithData();
                // add data to adapter
                TireInsuranceListBean.ProtectionBean.DataBean dataBean = result.getProtection().getDatas();

                // Records how many rows this page actually holds.
                dataBean.setPageSize(dataBean.getContent().size());
                detailListArray.add(dataBean);


                count += dataBean.getContent().size();

                // Example: a total of 25 with pages of 10 gives counts of 10, then 20, then 25,
                // and only the third page ends the list.
                isEndOfList = count >= dataBean.getTotal();

                notifyDataSetChanged();

            }
        },

        new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mController == null) {
                    return;
                }

                mController.showLoadError();
                mTireInsuranceMainDataFragmentController.loadedWithError();
            }
        });

        // Without a controller the request is never queued and the list stays empty.
        if (mController != null) {
            mController.addRequestToRequestQueue(request);
            mController.showLoadingToast();
        }
    }


    /**
     * Finds the page that holds a flat position. Example: with pages of 10 and 4 rows, position 12
     * passes the first page, becomes 2 and falls in the second page. Positions beyond the last
     * page return null.
     */
    @Override
    protected TireInsuranceListBean.ProtectionBean.DataBean getEntry(int location) {


        if (detailListArray == null) {
            return null;
        }

        for (TireInsuranceListBean.ProtectionBean.DataBean entry : detailListArray) {
            int size = entry.getContent().size();
            if (location < size) {
                return entry;
            }
            location -= size;
        }

        return null;
    }

    /**
     * Walks the pages the same way as getEntry but returns the row inside the page; for position
     * 12 above, that is the second page's row at index 2.
     */
    @Override
    public TireInsuranceDetailBean getItem(int location) {
        if (detailListArray == null) {
            return null;
        }

        for (TireInsuranceListBean.ProtectionBean.DataBean entry : detailListArray) {
            int size = entry.getContent().size();
            if (location < size) {
                return entry.getContent().get(location);
            }
            location -= size;
        }

        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TireInsuranceListBean.ProtectionBean.DataBean entry = getEntry(position);
        // Only rows whose page number equals the count of loaded pages trigger any work, and never
        // while a next-page request is pending.
        if (entry.getPageNumber() == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // The end toast needs the last row on screen and getNextPage() above 2, meaning at
                // least two loaded pages, so a single-page list ends without a toast.
                if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                    mController.showSimpleToast(mController.getResources().getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // Captured so the callbacks can tell whether clear ran while this request was out.
                final int generation = loadGeneration;
                HashMap<String, String> params = getParams(getNextPage() + "");

                GsonRequest<TireInsuranceListBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_INSURANCE_LIST(), params, TireInsuranceListBean.class, new Response.Listener<TireInsuranceListBean>() {

                    @Override
                    public void onResponse(TireInsuranceListBean result) {

                        if (generation != loadGeneration) {
                            return;
                        }

                        // Cleared before the controller check, so a later getView can start
                        // another request even if this answer is dropped.
                        isLoading = false;

                        if (mController == null || mTireInsuranceMainDataFragmentController == null) {
                            return;
                        }

                        // Parse data.
                        if (!FunctionUtils.isGsonDataVaild(result, mController) || result.getProtection() == null) {
                            // An invalid answer adds no page, and because isLoading is already
                            // false, drawing a row of the newest page again requests the same
                            // page.
                            return;
                        }

                        mTireInsuranceMainDataFragmentController.setInsuranceCount(result.getProtection().getCurrentMonthNum(), result.getProtection().getTotalNum());

                        if (result.getProtection().getDatas() == null || CollectionUtils.isEmpty(result.getProtection().getDatas().getContent())) {
                            mTireInsuranceMainDataFragmentController.loadedButNoData();
                            return;
                        }

                        TireInsuranceListBean.ProtectionBean.DataBean dataBean = result.getProtection().getDatas();

                        dataBean.setPageSize(dataBean.getContent().size());
                        detailListArray.add(dataBean);
                        count += dataBean.getContent().size();

                        isEndOfList = count >= dataBean.getTotal();

                        notifyDataSetChanged();

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On error only the loading flag is cleared, so the same page is requested
                        // again the next time a row of the newest page is drawn.
                        if (generation != loadGeneration) {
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

    /**
     * Pages are appended one at a time, so the next page number is the loaded page count plus one;
     * with no pages loaded it is 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }


    public boolean getIsEnd() {
        return isEndOfList;
    }


    /**
     * Resets all paging state and bumps loadGeneration so outstanding page requests turn stale,
     * then notifies the list so it empties at once.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        loadGeneration++;
        isLoading = false;
        notifyDataSetChanged();
    }
}
