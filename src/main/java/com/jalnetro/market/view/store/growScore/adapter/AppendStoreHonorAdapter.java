/*
 * List adapter that pages rated store-honor entries, keeping each received page response in order
 * and posting JSON with a page number and a page size of 20. refreshData clears state and fetches
 * page one; getView asks for the next page when a row of the newest page is drawn and no load is
 * running. getItem and getEntry map a flat position across the stored pages, and the inherited
 * count tracks total rows. loadGeneration, bumped in clear, drops page responses started before
 * the last clear.
 */
package com.jalnetro.market.view.store.growScore.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.store.growScore.activity.StoreHonorActivity;
import com.jalnetro.market.view.store.growScore.bean.GsonStoreHonorEntity;
import com.jalnetro.market.view.store.growScore.bean.QsPageInfo;
import com.jalnetro.market.view.store.growScore.bean.StoreHonorData;

import java.util.ArrayList;
import java.util.List;

public class AppendStoreHonorAdapter extends StoreHonorAdapter {
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    private boolean isLoading = false;
    private int loadGeneration = 0;
    private String url;
    private List<GsonStoreHonorEntity> gsonStoreHonorEntities;

    public AppendStoreHonorAdapter(StoreHonorActivity activity) {
        super(activity);
        url = URLInterface.Companion.getNATIVE_API_STORE_SERVICE_BASE_RATEDS();
        gsonStoreHonorEntities = new ArrayList<>();
    }

    /**
     * Serializes a QsPageInfo with Gson; page 2 yields JSON with pageNumber 2 and pageSize 20,
     * passed to GsonPostJsonRequest after the URL.
     */
    private String getGsonRequestParams(int pageNumber) {
        QsPageInfo pageInfo = new QsPageInfo();
        pageInfo.pageNumber = pageNumber;
        pageInfo.pageSize = 20;
        return new Gson().toJson(pageInfo);
    }

    @Override
    public void refreshData() {
        clear();
        String newUrl = getGsonRequestParams(1);
        // Marked loading before queuing so getView cannot request page two early.
        isLoading = true;
        GsonPostJsonRequest<GsonStoreHonorEntity> gsonRequest = new GsonPostJsonRequest<>(url, newUrl,
                GsonStoreHonorEntity.class, response -> {
            if (activity == null) {
                return;
            }
            activity.stopSwipeRefreshing();
            isLoading = false;

            // An invalid response or null content shows the empty view and leaves the cleared page
            // list as it is.
            if (!FunctionUtils.isGsonDataVaild(response, activity) || response.content == null) {
                activity.loadedButNoData();
                return;
            }

            gsonStoreHonorEntities = new ArrayList<>();
            gsonStoreHonorEntities.add(response);
            count = response.content.size();
            if (count < 1) {
                activity.loadedButNoData();
            } else {
                activity.loadedWithData();
            }
            // Example: total 45 with 20 entries on pageNumber 1 of totalPages 3 keeps paging;
            // pageNumber reaching totalPages ends it even if fewer than total arrived.
            isEndOfList = count >= response.total || response.pageNumber >= response.totalPages ? true : false;
            notifyDataSetChanged();
        }, e -> {
            if (activity == null) {
                return;
            }
            activity.stopSwipeRefreshing();
            isLoading = false;
            activity.loadedWithError();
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
     * Subtracts each page's size until the position fits: pages of 20 and 20 map position 25 to
     * entry 5 of the second page; beyond the last row it returns null.
     */
    @Override
    public StoreHonorData getItem(int position) {
        if (gsonStoreHonorEntities == null) {
            return null;
        }

        int count;
        for (GsonStoreHonorEntity gsonHistoryInstallFeeEntity : gsonStoreHonorEntities) {
            count = gsonHistoryInstallFeeEntity.content.size();
            if (position < count) {
                return gsonHistoryInstallFeeEntity.content.get(position);
            }
            position = position - count;
        }

        return null;
    }

    /**
     * Same walk as getItem but returns the page that owns the row, which getView reads pageNumber
     * from.
     */
    @Override
    protected GsonStoreHonorEntity getEntry(int position) {
        if (gsonStoreHonorEntities == null) {
            return null;
        }

        int count;
        for (GsonStoreHonorEntity gsonHistoryInstallFeeEntity : gsonStoreHonorEntities) {
            count = gsonHistoryInstallFeeEntity.content.size();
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

        // Continues only for rows whose page reports a pageNumber equal to the number of stored
        // pages, and only when no load is pending.
        if (getEntry(position).pageNumber != getNextPage() - 1 || isLoading) {
            return view;
        }

        if (isEndOfList) {
            // Shows the last-page toast once, on the final row, and only when at least two pages
            // are stored.
            if (isPrompted || position + 1 != getCount() || getNextPage() <= 2) {
                return view;
            }
            activity.showSimpleToast(activity.getResources().getString(R.string.last_page_prompt));
            isPrompted = true;
            return view;
        }
        isLoading = true;
        final int requestGeneration = loadGeneration;
        String newUrl = getGsonRequestParams(getNextPage());
        GsonPostJsonRequest<GsonStoreHonorEntity> gsonRequest = new GsonPostJsonRequest<>(url, newUrl,
                GsonStoreHonorEntity.class, new Response.Listener<GsonStoreHonorEntity>() {
            @Override
            public void onResponse(GsonStoreHonorEntity response) {
                // A response from before the latest clear is discarded without touching state.
                if (requestGeneration != loadGeneration) {
                    return;
                }
                isLoading = false;
                if (activity == null) {
                    return;
                }

                // Unlike page one, an invalid later page shows the error view rather than the
                // empty view.
                if (!FunctionUtils.isGsonDataVaild(response, activity)) {
                    activity.loadedWithError();
                    return;
                }

                if (response.content == null) {
                    activity.loadedButNoData();
                    return;
                }

                gsonStoreHonorEntities.add(response);
                count = count + response.content.size();
                // Only the running total is checked here: 40 plus 5 received gives 45, which ends
                // the list when total is 45.
                isEndOfList = count >= response.total ? true : false;

                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                // Clearing the flag lets a later draw of a newest-page row retry.
                isLoading = false;
            }
        });

        if (activity != null) {
            activity.addRequestToRequestQueue(gsonRequest);
        }
        return view;
    }

    public int getNextPage() {
        return gsonStoreHonorEntities.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Bumping loadGeneration first makes pending page responses ignored once the list is emptied.
     */
    public void clear() {
        loadGeneration++;
        gsonStoreHonorEntities.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }

}
