/*
 * Shows a list of special-price tire items that is filled a page at a time by POSTing a JSON page
 * request. refreshData clears everything and loads page 1, and getView requests the next page when
 * a row from the newest page is drawn while no load is pending and more records remain. Each
 * loaded page response is stored whole, and getEntry and getItem turn a flat row position into a
 * page and a row within it. A generation counter bumped by clear makes late next-page responses
 * from before a refresh get ignored. setResultData changes one stored item in place by id.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTireListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.bean.uploadBean.SpecialPriceTireListPostBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.controller.SpecialPriceTireListController;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.List;

public class AppendableSpecialPriceTireListAdapter extends SpecialPriceTireListAdapter {
    private boolean isPrompted = false;
    private boolean isLoading = false;
    private boolean isEndOfList = false;
    /**
     * Incremented on every clear. Next-page requests capture its value and drop their response if
     * it has changed since.
     */
    private int loadGeneration = 0;
    private String Uri;
    /**
     * Page responses in the order they were loaded; count holds the sum of their list sizes.
     */
    private List<GsonSpecialPriceTireListBean> detailListArray;

    public AppendableSpecialPriceTireListAdapter(SpecialPriceTireListController controller) {
        super(controller);
        Uri = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_LIST();
        detailListArray = new ArrayList<>();
    }

    /**
     * A fresh request bean is built on each call, with only currentPage set.
     */
    private String getGsonRequestParams(int page) {
        SpecialPriceTireListPostBean gsonRequestBean = new SpecialPriceTireListPostBean();
        gsonRequestBean.currentPage = page;
        Gson gson = new Gson();
        String params = gson.toJson(gsonRequestBean);
        return params;
    }

    @Override
    public void refreshData() {
        if (mController != null) {
            clear();
            String params = getGsonRequestParams(1);
            GsonPostJsonRequest<GsonSpecialPriceTireListBean> gsonRequest = new GsonPostJsonRequest<>(Uri, params, GsonSpecialPriceTireListBean.class,
                    new Response.Listener<GsonSpecialPriceTireListBean>() {
                        @Override
                        public void onResponse(GsonSpecialPriceTireListBean json) {
                            isLoading = false;
                            if (mController != null) {
                                mController.stopSwipeRefreshing();

                                // An invalid response, a missing data block or an empty first page
                                // is shown as no data, and nothing is stored.
                                if (!FunctionUtils.isGsonDataVaild(json, mController) || json.data == null || json.data.list.size() == 0) {
                                    mController.loadedButNoData();
                                    return;
                                }

                                // The offset between server time and device time is recorded from
                                // every valid response; a positive value means the server clock is
                                // ahead.
                                timeDifferenceBetweenServerAndLocal = json.serverTime.getTime() - System.currentTimeMillis();
                                mController.loadedWithData();

                                // pageSize is overwritten with the number of rows actually
                                // received on the first page.
                                json.data.pageSize = json.data.list.size();

                                detailListArray.add(json);
                                count += json.data.list.size();
                                // Unlike next-page loads, this check uses totalRecord alone.
                                // Example: 10 rows received with totalRecord 10 marks the end at
                                // once.
                                isEndOfList = count >= json.data.totalRecord;
                                notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            isLoading = false;
                            if (mController != null) {
                                mController.stopSwipeRefreshing();
                                mController.loadedWithError();
                            }
                        }
                    });
            if (mController != null) {
                // isLoading is set only when the request is actually queued, so it cannot be left
                // true with nothing pending.
                isLoading = true;
                mController.addRequestToRequesrtQueue(gsonRequest);
                mController.stopSwipeRefreshing();
                mController.showLoadingToast();
            }
        }
    }

    @Override
    protected GsonSpecialPriceTireListBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }
        for (GsonSpecialPriceTireListBean entry :
                detailListArray) {
            int pageSize = entry.data.list.size();
            if (position < pageSize) {
                return entry;
            } else {
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public GsonUniversalSpecialPriceTireItemInfoBean getItem(int position) {
        if (detailListArray == null) {
            return null;
        }
        for (GsonSpecialPriceTireListBean entry :
                detailListArray) {
            int pageSize = entry.data.list.size();
            if (position < pageSize) {
                return entry.data.list.get(position);
            } else {
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);
        GsonSpecialPriceTireListBean entry = getEntry(position);
        // Only rows whose page reports the newest page number start a load. With three pages
        // stored, getNextPage is 4, so only rows of page 3 qualify.
        if (entry.data.currentPage == getNextPage() - 1) {
            if (!isLoading) {
                if (isEndOfList) {
                    // The toast needs the final row and at least two stored pages, and isPrompted
                    // limits it to once per clear.
                    if (! isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                        mController.showSimpleToast(R.string.last_page_prompt);
                        isPrompted = true;
                    }
                } else {
                    isLoading = true;

                    // Captures the generation at send time. If clear runs while this request is
                    // pending, generation 0 no longer equals the new value 1 and the response is
                    // discarded.
                    final int generation = loadGeneration;
                    String params = getGsonRequestParams(getNextPage());
                    GsonPostJsonRequest<GsonSpecialPriceTireListBean> gsonRequest = new GsonPostJsonRequest<>(Uri, params, GsonSpecialPriceTireListBean.class,
                            new Response.Listener<GsonSpecialPriceTireListBean>() {
                                @Override
                                public void onResponse(GsonSpecialPriceTireListBean json) {
                                    if (generation != loadGeneration) {
                                        return;
                                    }
                                    isLoading = false;
                                    if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                        timeDifferenceBetweenServerAndLocal = json.serverTime.getTime() - System.currentTimeMillis();
                                        // An empty next page is not stored, so getNextPage and
                                        // count stay the same.
                                        if (json.data == null || json.data.list.size() == 0) {
                                            return;
                                        }
                                        detailListArray.add(json);
                                        count += json.data.list.size();
                                        isEndOfList = count >= json.data.totalRecord;
                                        notifyDataSetChanged();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed next-page load only resets the flag, so a later
                                    // getView of a newest-page row can send the request again.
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
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        count = 0;
        loadGeneration++;
        // The same list object is emptied in place rather than replaced, and the bumped generation
        // stops pending responses from adding to it.
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }

    /**
     * Searches all pages for the first item whose id matches, copies the five limit-time, stock
     * and spec fields onto it, and refreshes. It stops at the first match and does nothing when no
     * item matches.
     */
    public void setResultData(GsonUniversalSpecialPriceTireItemInfoBean resultData) {
        for (GsonSpecialPriceTireListBean listBean :
                detailListArray) {
            for (GsonUniversalSpecialPriceTireItemInfoBean data :
                    listBean.data.list) {
                if (data.id == resultData.id) {
                    data.isLimitTime = resultData.isLimitTime;
                    data.stock = resultData.stock;
                    data.storeStock = resultData.storeStock;
                    data.layer = resultData.layer;
                    data.speed = resultData.speed;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
