/*
 * Pages through the tire stock list from the server. Each response is kept as one page in
 * detailListArray, and flat list positions are mapped onto those pages. refreshData clears all
 * state and fetches page 1. getView fetches the next page whenever a row from the last loaded page
 * is bound and no load is running, until the summed row count reaches the server's total. Each
 * clear bumps requestGeneration, and successful replies from an older generation are discarded, so
 * a new search or refresh is not mixed with pages from the previous one.
 */
package com.jalnetro.market.view.tire.inventory.adapter;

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
import com.jalnetro.market.view.tire.inventory.bean.GsonTireInventoryListBean;
import com.jalnetro.market.view.tire.inventory.controller.MyInventoryController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppendableMyInventoryAdapter extends MyInventoryListViewAdapter {

    /**
     * Set once the summed count reaches the server total; no further page requests are made after
     * that.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to at most one showing per load.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is in flight, so binding more rows does not queue duplicate
     * requests.
     */
    private boolean isLoading = false;
    /**
     * Captured by each request and bumped in clear, so replies to earlier requests can be
     * recognised and ignored.
     */
    private int requestGeneration = 0;
    private String keyword = "";
    private String Uri=URLInterface.Companion.getNATIVE_API_TIRE_STOCK_LIST();

    /**
     * One element per loaded page in request order, so its size is the number of pages loaded.
     */
    private List<GsonTireInventoryListBean> detailListArray = new ArrayList<>();

    public AppendableMyInventoryAdapter(MyInventoryController controller) {
        super(controller);
    }


    /**
     * pageNumber is always sent, name only for a non-blank keyword; e.g. page 2 with keyword ""
     * gives {pageNumber=2}.
     */
    private HashMap<String, String> getParams(int pageNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        if (!StringUtils.isBlank(keyword)) {
            params.put("name", keyword);
        }
        return params;
    }

    @Override
    public void refreshData() {
        clear();
        // Read after clear() has bumped it, so this request belongs to the new generation.
        final int generation = requestGeneration;

        HashMap<String,String> params = getParams(1);
        GsonRequest<GsonTireInventoryListBean> gsonRequest = new GsonRequest<>(
                Uri, params,
                GsonTireInventoryListBean.class, new Response.Listener<GsonTireInventoryListBean>() {
            @Override
            public void onResponse(GsonTireInventoryListBean response) {
                if (controller == null || generation != requestGeneration) return;

                // The swipe indicator stops on any current-generation reply, even an empty or
                // invalid one.
                controller.stopSwipeRefreshing();

                if (!FunctionUtils.isGsonDataVaild(response, controller) || response.data == null || response.data.length == 0) {
                    // An invalid, null or empty first page leaves the list empty and shows the
                    // no-data state.
                    controller.loadedButNoData();
                    return;
                }

                //当有数据时，不提示是否需要初始化库存
                controller.setCanInitInventory(response.initStock != null);

                controller.loadedWithData();
                // pageSize is overwritten with this page's actual row count.
                response.pageSize = response.data.length;
                detailListArray.add(response);

                count += response.data.length;

                // E.g. with a total of 35 and a first page of 20, count is 20, so paging
                // continues.
                isEndOfList = count >= response.total;
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (controller == null) return;

                controller.showLoadError();
            }
        });
        if (controller != null) {
            controller.addRequestToRequestQueue(gsonRequest);
            controller.showLoadingToast();
        }
    }

    @Override
    protected GsonTireInventoryListBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }

        // Walks the pages, subtracting each page's length until the position falls inside one;
        // e.g. with pages of 20 and 15, position 27 lands at 7 in the second page. Returns null
        // past the end.
        Iterator it=detailListArray.iterator();
        while (it.hasNext()) {
            GsonTireInventoryListBean entry = (GsonTireInventoryListBean) it.next();

            int entryLength = entry.data.length;
            if (position < entryLength) {
                return entry;
            }

            position -= entryLength;
        }
        return null;
    }

    @Override
    public GsonTireInventoryListBean.Data getItem(int position) {
        if (detailListArray == null) {
            return null;
        }

        // Same walk as getEntry, but returns the row itself; e.g. position 27 gives the second
        // page's data[7].
        Iterator it=detailListArray.iterator();
        while (it.hasNext()) {
            GsonTireInventoryListBean entry = (GsonTireInventoryListBean) it.next();

            int entryLength = entry.data.length;
            if (position < entryLength) {
                return entry.data[position];
            }

            position -= entryLength;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtn = super.getView(position, convertView, parent);

        // When an item of the last loaded page is shown, load the next page.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                if (!isPrompted) {
                    // The end toast appears only when the final row is bound and at least two
                    // pages are loaded, so a single-page list gets no prompt.
                    if (position + 1 == getCount()) {
                        if (getNextPage() > 2) {
                            controller.showSimpleToast(controller.getResources().getString(R.string.last_page_prompt));
                            isPrompted = true;
                        }
                    }
                }
            } else {
                LogUtils.e("LOAD PAGE "+getNextPage());
                isLoading = true;
                final int generation = requestGeneration;

                HashMap<String,String> params = getParams(getNextPage());
                GsonRequest<GsonTireInventoryListBean> gsonRequest = new GsonRequest<>(
                        Uri, params,
                        GsonTireInventoryListBean.class, new Response.Listener<GsonTireInventoryListBean>() {
                    @Override
                    public void onResponse(GsonTireInventoryListBean response) {
                        // Stale replies return before touching isLoading, because clear() has
                        // already reset it for the new generation.
                        if (generation != requestGeneration) return;
                        isLoading = false;
                        if (controller == null) return;

                        // An invalid or empty page adds nothing and leaves isEndOfList as it was,
                        // so the same page is requested again the next time a last-page row is
                        // bound.
                        if (!FunctionUtils.isGsonDataVaild(response, controller) || response.data == null || response.data.length == 0) {
                            return;
                        }

                        detailListArray.add(response);

                        count += response.data.length;

                        // E.g. with a total of 35, pages of 20 and 15 bring count to 35, so
                        // loading stops.
                        isEndOfList = count >= response.total;

                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (generation != requestGeneration) return;
                        // Clearing isLoading after a failure lets the next bind retry the same
                        // page.
                        isLoading = false;
                    }
                });
                if (controller != null) {
                    controller.addRequestToRequestQueue(gsonRequest);
                }
            }
        }

        return rtn;
    }

    /**
     * Pages are numbered from 1, so with two pages loaded this returns 3.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Resets every paging field and bumps the generation; count drops to 0 so it matches the
        // emptied page list.
        count = 0;
        requestGeneration++;
        isLoading = false;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

    public void setSearchKeyword(String keyword) {
        this.keyword = keyword;

        // Any keyword change, including a change back to empty, discards the loaded pages and
        // fetches page 1 with the new filter.
        refreshData();
    }
}
