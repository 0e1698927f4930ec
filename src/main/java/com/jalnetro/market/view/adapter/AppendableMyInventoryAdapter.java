/*
 * Shows tire stock rows that are fetched one page at a time and appended as the user scrolls.
 * refreshData drops every stored page and requests page 1. After that, getView requests the next
 * page whenever a row from the newest stored page is drawn and the server total has not yet been
 * reached. Each page's response is kept whole in detailListArray, and getEntry and getItem map a
 * flat row position onto those pages. requestGeneration ties each page request to the refresh that
 * came before it, so a response that arrives after a newer refresh or keyword change is ignored.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyInventoryController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableMyInventoryAdapter extends MyInventoryListViewAdapter {

    /**
     * Becomes true once the rows received reach the total reported by the server; while true,
     * getView queues no more page requests.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to one showing per list; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is in flight, so rows drawn meanwhile do not queue the same
     * page a second time.
     */
    private boolean isLoading = false;
    /**
     * Bumped by each refreshData; page listeners compare the value they captured with this one and
     * drop their response when it has moved on.
     */
    private int requestGeneration = 0;
    private boolean isFromSellerShowSelectTire;
    private String keyword;
    private String Uri = URLInterface.Companion.getNATICE_API_TIRE_STOCK_LIST();

    /**
     * One response per loaded page, in arrival order; its size plus one is the next page number to
     * request.
     */
    private List<GsonTireInventoryListBean> detailListArray;

    public AppendableMyInventoryAdapter(MyInventoryController controller, boolean isFromSellerShowSelectTire) {
        super(controller);
        keyword = "";
        detailListArray = new ArrayList<>();
        this.isFromSellerShowSelectTire = isFromSellerShowSelectTire;
    }

    /**
     * Builds the query for one page. pageNumber is always sent, name only when the keyword is not
     * blank, and containZero only in seller tire selection mode; for example, page 3 with a blank
     * keyword and the flag off sends just pageNumber=3.
     */
    private HashMap<String, String> getParams(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(page));
        if (!StringUtils.isBlank(keyword)) {
            params.put("name", keyword);
        }
        if (isFromSellerShowSelectTire) {
            params.put("containZero", "true");
        }
        return params;
    }

    @Override
    public void refreshData() {
        // Empties the pages and count before page 1 arrives, so the list is blank until the new
        // response lands.
        clear();
        // Incrementing before capturing makes any next-page response already in flight stale.
        final int generation = ++requestGeneration;
        // A next-page request made stale by the new generation returns before touching this flag,
        // so it is reset here or no further page could ever load.
        isLoading = false;

        HashMap<String, String> params = getParams(1);

        GsonRequest<GsonTireInventoryListBean> gsonRequest =
                new GsonRequest<>(Uri, params, GsonTireInventoryListBean.class,
                        new Response.Listener<GsonTireInventoryListBean>() {
                            @Override
                            public void onResponse(GsonTireInventoryListBean json) {
                                // Drops this response if another refresh started after it was
                                // queued.
                                if (generation != requestGeneration) {
                                    return;
                                }
                                if (controller != null) {
                                    controller.stopSwipeRefreshing();
                                    // Only a valid response with at least one row counts as
                                    // loaded; a failed check, null data or an empty array all
                                    // report no data.
                                    if (FunctionUtils.isGsonDataVaild(json, controller)
                                            && json.data != null && json.data.length != 0) {
                                        // Passes to the controller whether the response carries
                                        // initStock.
                                        controller.setCanInitInventory(json.initStock != null);
                                        controller.loadedWithData();

                                        json.pageSize = json.data.length;
                                        detailListArray.add(json);
                                        count += json.data.length;
                                        // For example, 20 rows received against a total of 45
                                        // leaves the list open; once count reaches 45 or more, the
                                        // list is marked ended.
                                        isEndOfList = count < json.total ? false : true;
                                        notifyDataSetChanged();
                                    } else {
                                        controller.loadedButNoData();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (controller != null) {
                                    controller.showLoadError();
                                }
                            }
                        }
                );

        if (controller != null) {
            controller.addRequestToRequesrtQueue(gsonRequest);
            controller.showLoadingToast();
        }
    }

    @Override
    protected GsonTireInventoryListBean getEntry(int position) {
        if (detailListArray != null) {
            for (GsonTireInventoryListBean entry : detailListArray) {
                int pageSize = entry.data.length;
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
    public GsonTireInventoryListBean.Data getItem(int position) {
        if (detailListArray != null) {
            for (GsonTireInventoryListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry.data[position];
                } else {
                    position -= pageSize;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = super.getView(position, convertView, parent);

        // if entry at "position" belongs to the last page
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            // Reached only when the drawn row's page has a pageNumber equal to the count of stored
            // pages and no page request is pending; with pages numbered from 1 in arrival order,
            // that is the newest page.
            if (!isEndOfList) {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queuing so that rows drawn while the request is out cannot ask for
                // the same page again.
                isLoading = true;
                // A refresh before the response arrives bumps requestGeneration and so makes this
                // request stale.
                final int generation = requestGeneration;

                HashMap<String, String> params = getParams(getNextPage());

                GsonRequest<GsonTireInventoryListBean> gsonRequest =
                        new GsonRequest<>(Uri, params, GsonTireInventoryListBean.class,
                                new Response.Listener<GsonTireInventoryListBean>() {
                                    @Override
                                    public void onResponse(GsonTireInventoryListBean json) {
                                        // A stale response leaves isLoading alone, because
                                        // refreshData has already reset it.
                                        if (generation != requestGeneration) {
                                            return;
                                        }
                                        isLoading = false;
                                        // An invalid or empty page only clears isLoading, so the
                                        // next draw of a last-page row requests the same page
                                        // again.
                                        if (controller != null && FunctionUtils.isGsonDataVaild(json, controller)) {
                                            if (json != null && json.data != null && json.data.length != 0) {
                                                controller.setCanInitInventory(json.initStock != null);
                                                detailListArray.add(json);
                                                count += json.data.length;
                                                isEndOfList = count < json.total ? false : true;
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A failed page only clears the flag, so a later draw of a
                                        // last-page row retries it.
                                        if (generation != requestGeneration) {
                                            return;
                                        }
                                        isLoading = false;
                                    }
                                }
                        );

                if (controller != null) {
                    controller.addRequestToRequesrtQueue(gsonRequest);
                }
            } else if (!isPrompted && (position + 1) == getCount()) {
                // if entry at "position" is the last entry of the list
                if (getNextPage() > 2) {
                    // getNextPage() > 2 means at least two pages are stored, so a list that fit on
                    // one page never shows this toast.
                    controller.showSimpleToast(controller.getResources().getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            }
        }

        return ret;
    }

    /**
     * Stored pages plus one; with two pages loaded it returns 3.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets count, pages and the end and prompt flags, then redraws; isLoading and
     * requestGeneration are left to refreshData.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

    /**
     * Stores the new search term and reloads from page 1 with it; a blank term sends no name
     * parameter.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.keyword = searchKeyword;
        refreshData();
    }

}
