/*
 * Keeps a growing list of tire-storage pages fetched from the stock-in API, filtered by the mode
 * passed in as the status parameter. refreshData clears everything and requests page 1. getView
 * then asks for the next page whenever it draws a row from the last loaded page, until the
 * inherited count reaches the server's totalCount. Each reply bean is stored whole as one page,
 * and a list position is mapped to its page by adding up page sizes. isLoading allows one
 * next-page request at a time, and loadGeneration makes replies that arrive after clear() be
 * dropped.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.TireStoragesController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireStorageFragmentAdapter
        extends TireStoragesFragmentAdapter {
    
    /**
     * Set once count reaches the reply's totalCount; it stops further next-page requests and
     * enables the last-page prompt.
     */
    private boolean isEndOfList = false;

    /**
     * Makes the last-page toast show at most once between clears.
     */
    private boolean isPrompted = false;

    /**
     * True while a next-page request is in flight, so rows drawn meanwhile do not queue duplicate
     * requests.
     */
    private boolean isLoading = false;

    /**
     * Advanced by clear(), so replies to next-page requests sent before a refresh are ignored.
     */
    private int loadGeneration = 0;

    /**
     * One entry per loaded page, in page order; the size of this list is what getNextPage uses as
     * the page counter.
     */
    private List<GsonTireStoragesBean> detailListArray = new ArrayList<GsonTireStoragesBean>();

    /**
     * Sent as the "status" request parameter on every page request.
     */
    private int mMode;

    public AppendableTireStorageFragmentAdapter(Context c,
                                                TireStoragesController controller,
                                                int MODE) {
        super(c, controller, MODE);
        mMode=MODE;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        params.put("status", mMode + "");
        GsonRequest<GsonTireStoragesBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATICE_API_STOCK_IN(), params,
                GsonTireStoragesBean.class,
                new Response.Listener<GsonTireStoragesBean>() {

                    @Override
                    public void onResponse(GsonTireStoragesBean json) {
                        // This reply is not checked against loadGeneration, so it is applied even
                        // if clear() ran again after the request was sent.
                        controller.stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(json, mContext)) {
                            if (json.data == null) {
                                controller.showErrorToast("数据错误");
                                return;
                            }
                            // An empty first page adds nothing and leaves isEndOfList false, so
                            // getView never finds a last-page row to trigger paging.
                            if (json.data.length == 0) {
                                return;
                            }

                            // pageSize is overwritten with the number of items actually received,
                            // so the position mapping below follows real row counts rather than
                            // what the server reports.
                            json.pageSize = json.data.length;
                            detailListArray.add(json);
                            count += json.data.length;
                            if (count >= json.totalCount) {
                                isEndOfList = true;
                            } else {
                                isEndOfList = false;
                            }
                            notifyDataSetChanged();
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (controller != null) {
                            controller.stopSwipeRefreshing();
                            controller.showLoadError();
                        }
                    }
                });
        if (controller != null) {
            controller.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    @Override
    protected GsonTireStoragesBean getEntry(int position) {
        GsonTireStoragesBean gsonTireStoragesList = null;
        if (detailListArray != null) {
            int arrayposition = getArrayListPositionOfTheListViewPosition(position);
            if (arrayposition >= 0) {
                gsonTireStoragesList = detailListArray.get(arrayposition);
            }
        }
        return gsonTireStoragesList;
    }

    /**
     * Walks the pages adding up their sizes and returns the first page whose running total passes
     * position. With pages of 20, 20 and 7, position 25 gives totals 20 and then 40, so it returns
     * 1. Positions past the last page give -1.
     */
    private int getArrayListPositionOfTheListViewPosition(int position) {
        if (detailListArray != null) {
            int pagesize = 0;
            for (int i = 0; i < detailListArray.size(); i++) {
                pagesize += detailListArray.get(i).pageSize;
                if (position < pagesize) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = super.getView(position, convertView, parent);

        // With two pages stored getNextPage() is 3, so this matches rows whose page reports
        // pageNumber 2, meaning a row of the newest page is being drawn.
        if (getEntry(position).pageNumber == (getNextPage() - 1) && !isLoading) {
            if (isEndOfList) {
                // Shown only on the final row, and only when at least two pages were loaded, so a
                // single-page list gets no prompt.
                if ((!isPrompted) && position + 1 == getCount()
                                && getNextPage() > 2) {
                        controller.showSimpleToast(mContext.getResources()
                                .getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // Captured so the callbacks can tell whether clear() has run since this request
                // was sent.
                final int requestGeneration = loadGeneration;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", getNextPage() + "");
                params.put("status", mMode + "");
                GsonRequest<GsonTireStoragesBean> gsonRequest = new GsonRequest<>(
                        URLInterface.Companion.getNATICE_API_STOCK_IN(), params,
                        GsonTireStoragesBean.class,
                        new Response.Listener<GsonTireStoragesBean>() {

                            @Override
                            public void onResponse(
                                    GsonTireStoragesBean json) {

                                // A stale reply leaves isLoading alone, because clear() has
                                // already reset it for the new list.
                                if (requestGeneration != loadGeneration) {
                                    return;
                                }
                                isLoading = false;

                                if (FunctionUtils.isGsonDataVaild(json,
                                        mContext)) {
                                    if (json.data == null|| json.data.length == 0) {
                                        return;
                                    }
                                    json.pageSize = json.data.length;
                                    detailListArray.add(json);
                                    count += json.data.length;
                                    if (count >= json.totalCount) {
                                        isEndOfList = true;
                                    } else {
                                        isEndOfList = false;
                                    }
                                    notifyDataSetChanged();
                                }
                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (requestGeneration != loadGeneration) {
                                    return;
                                }
                                // On failure only the loading flag is released, so the next
                                // drawing of a row from the last page sends the request again.
                                isLoading = false;
                            }
                        });
                if (controller != null) {
                    controller.addRequestToRequesrtQueue(gsonRequest);
                }
            }
        }
        return ret;
    }

    /**
     * Converts a list position into an index inside its page's data array by subtracting the sizes
     * of all earlier pages; with pages of 20 and 20, position 25 becomes index 5 of page 1.
     */
    protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
        int arrpos = getArrayListPositionOfTheListViewPosition(lvpos);
        if (arrpos < 0) {
            return -1;
        }

        for (int i = 0; i < arrpos; i++) {
            lvpos -= detailListArray.get(i).pageSize;
        }
        return lvpos;
    }

    private int getJsonItemPositionOfTheListViewPosition(int arrpos, int lvpos) {
        if (arrpos < 0) {
            return -1;
        }

        for (int i = 0; i < arrpos; i++) {
            lvpos -= detailListArray.get(i).pageSize;
        }
        return lvpos;
    }

    /**
     * Page numbers start at 1, so with no pages stored this returns 1.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        count = 0;
        detailListArray.clear();
        // Bumping the generation invalidates replies to next-page requests still in flight.
        loadGeneration++;
        isLoading = false;
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

}
