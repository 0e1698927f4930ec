/*
 * List adapter that loads grow-score detail rows page by page and keeps each received page
 * response in order. refreshData clears everything and fetches page one; getView then fetches the
 * next page whenever a row of the newest page is drawn, so scrolling drives paging. getItem and
 * getEntry map a flat row position onto the stored pages, and the inherited count holds the
 * running row total. A generation counter bumped by clear makes page responses started before the
 * last clear be dropped.
 */
package com.jalnetro.market.view.store.growScore.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.store.growScore.activity.GrowScoreDetailActivity;
import com.jalnetro.market.view.store.growScore.bean.GrowScoreDetailData;
import com.jalnetro.market.view.store.growScore.bean.GsonGrowScoreDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendGrowScoreDetailAdapter extends GrowScoreDetailAdapter {

    /**
     * One map reused for every request; only its "page" entry changes.
     */
    private HashMap<String, String> params;
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Bumped by clear; a page response whose captured generation differs is ignored.
     */
    private int loadGeneration = 0;
    private String url;
    private List<GsonGrowScoreDetailEntity> growScoreDetailEntities;

    public AppendGrowScoreDetailAdapter(GrowScoreDetailActivity activity) {
        super(activity);
        url = URLInterface.Companion.getGROUP_SCORE_DETAIL_POST();
        growScoreDetailEntities = new ArrayList<>();
    }

    /**
     * Creates the map on first use, overwrites "page" in place and returns that same instance.
     */
    public HashMap<String, String> getParams(String page) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put("page", page);

        return params;
    }

    @Override
    public void refreshData() {
        clear();
        params = getParams("1");
        // Set before queuing so getView cannot start a page-two load while page one is pending.
        isLoading = true;
        GsonRequest<GsonGrowScoreDetailEntity> gsonRequest = new GsonRequest(url, params,
                GsonGrowScoreDetailEntity.class, new Response.Listener<GsonGrowScoreDetailEntity>() {
            @Override
            public void onResponse(GsonGrowScoreDetailEntity response) {
                if (activity == null) {
                    return;
                }
                activity.stopSwipeRefreshing();
                isLoading = false;

                if (!FunctionUtils.isGsonDataVaild(response, activity) || response.data == null) {
                    activity.loadedButNoData();
                    return;
                }

                // Replaces the page list so it holds only this first page.
                growScoreDetailEntities = new ArrayList<>();
                growScoreDetailEntities.add(response);
                count = response.data.list.size();
                if (count < 1) {
                    activity.loadedButNoData();
                } else {
                    activity.loadedWithData();
                }

                // Example: totalRecord 25 with ten rows on currentPage 1 of totalPages 3 leaves
                // more to load; ten rows with totalRecord 10 ends the list.
                isEndOfList = count >= response.data.totalRecord || response.data.currentPage >= response.data.totalPages ? true : false;

                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (activity == null) {
                    return;
                }
                activity.stopSwipeRefreshing();
                isLoading = false;
                activity.loadedWithError();
            }
        });
        if (activity != null) {
            activity.stopSwipeRefreshing();
            activity.showLoadingToast();
            activity.addRequestToRequestQueue(gsonRequest);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Walks the pages, subtracting each page size until the position falls inside one: with pages
     * of 10 and 10 rows, position 13 returns row 3 of the second page.
     */
    @Override
    public GrowScoreDetailData getItem(int position) {
        if (growScoreDetailEntities == null) {
            return null;
        }

        int count;
        for (GsonGrowScoreDetailEntity gsonHistoryInstallFeeEntity : growScoreDetailEntities) {
            count = gsonHistoryInstallFeeEntity.data.list.size();
            if (position < count) {
                return gsonHistoryInstallFeeEntity.data.list.get(position);
            }
            position = position - count;
        }

        return null;
    }

    /**
     * Same walk as getItem, but returns the page response that holds the row; null past the last
     * row.
     */
    @Override
    protected GsonGrowScoreDetailEntity getEntry(int position) {
        if (growScoreDetailEntities == null) {
            return null;
        }

        int count;
        for (GsonGrowScoreDetailEntity gsonHistoryInstallFeeEntity : growScoreDetailEntities) {
            count = gsonHistoryInstallFeeEntity.data.list.size();
            if (position < count) {
                return gsonHistoryInstallFeeEntity;
            }
            position = position - count;
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        if (getEntry(position) == null) {
            return view;
        }

        // Only rows of the newest page trigger paging: with two pages loaded getNextPage is 3, so
        // a row whose page reports currentPage 2 continues, and isLoading stops a second request
        // while one is pending.
        if (getEntry(position).data.currentPage != getNextPage() - 1 || isLoading) {
            return view;
        }

        if (isEndOfList) {
            // The last-page toast shows once, on the final row, and only after more than one page
            // has loaded.
            if (isPrompted || position + 1 != getCount() || getNextPage() <= 2) {
                return view;
            }

            activity.showSimpleToast(activity.getResources().getString(R.string.last_page_prompt));
            isPrompted = true;
            return view;
        }

        isLoading = true;
        // Captured so a response arriving after clear is dropped.
        final int requestGeneration = loadGeneration;
        HashMap<String, String> newParams = getParams(getNextPage() + "");
        GsonRequest<GsonGrowScoreDetailEntity> gsonRequest = new GsonRequest(url, newParams,
                GsonGrowScoreDetailEntity.class, new Response.Listener<GsonGrowScoreDetailEntity>() {
            @Override
            public void onResponse(GsonGrowScoreDetailEntity response) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                isLoading = false;
                if (activity == null) {
                    return;
                }

                if (!FunctionUtils.isGsonDataVaild(response, activity)) {
                    activity.loadedWithError();
                    return;
                }

                if (response.data == null) {
                    activity.loadedButNoData();
                    return;
                }

                growScoreDetailEntities.add(response);
                count = count + response.data.list.size();
                // Running total: with 20 rows loaded and 5 more received, count 25 against
                // totalRecord 25 ends the list.
                isEndOfList = count >= response.data.totalRecord ? true : false;

                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                // Clearing the flag lets the next draw of a newest-page row retry the same page.
                isLoading = false;
            }
        });

        if (activity != null) {
            activity.addRequestToRequestQueue(gsonRequest);
        }
        return view;
    }

    /**
     * Page numbers are 1-based, so the next page is one past the number of pages stored.
     */
    public int getNextPage() {
        return growScoreDetailEntities.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        // Bumping the generation before emptying the pages makes any pending page response
        // ignored.
        loadGeneration++;
        growScoreDetailEntities.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }

}
