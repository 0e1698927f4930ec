/*
 * Backs a paged list of store activities, keeping each server page response as one entry in list,
 * in load order. Positions are mapped onto items by walking the pages and subtracting each page's
 * size, while count holds the total number of rows. refreshData resets everything and loads page
 * 1. getView asks for the next page when a row from the last loaded page is drawn, unless a
 * request is already in flight or the end has been reached. loadGeneration lets page responses
 * that arrive after a clear be dropped. onDeleteItem and onRefreshItem change the loaded pages in
 * place and then redraw.
 */
package com.jalnetro.market.view.store.active.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.store.active.activity.ActiveStoreListActivity;
import com.jalnetro.market.view.store.active.bean.GsonRsActiveStoreEntity;
import com.jalnetro.market.view.store.active.bean.QsActiveStoreData;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@SuppressWarnings("all")
public class ActiveStoreListAdapter extends BaseActiveStoreAdapter {

    /**
     * Makes sure the last-page toast appears at most once; only clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a request is in flight; getView starts no new page request while it is set.
     */
    private  boolean isLoading = false;
    /**
     * Raised by each clear; page callbacks compare it with the value they captured when sent and
     * ignore their result if it has changed since.
     */
    private int loadGeneration = 0;
    private boolean isEndOfList = false;
    private ActiveStoreListActivity activity;
    protected RequestQueue mRequestQueue;
    /**
     * One response per loaded page, in page order; getNextPage is derived from its size, so
     * entries must never be added out of order.
     */
    protected List<GsonRsActiveStoreEntity> list;
    protected String url = URLInterface.Companion.getACTIVE_STORE_SEARCH_LIST_POST();

    public ActiveStoreListAdapter(final ActiveStoreListActivity activity) {
        super(activity);
        this.activity = activity;
        list = new ArrayList<>();
        mRequestQueue = activity.getRequestQueue();
    }

    @Override
    public void refreshData() {
        // clear() drops the loaded pages, the prompt flag and count before the request is sent.
        clear();
        // The first load always asks for page 1, whatever was loaded before.
        String requestParams = getGsonRequestParams(1);

        isLoading = true;
        GsonPostJsonRequest request = new GsonPostJsonRequest<>(url, requestParams, GsonRsActiveStoreEntity.class,
                new Response.Listener<GsonRsActiveStoreEntity>() {
                    @Override
                    public void onResponse(GsonRsActiveStoreEntity response) {
                        if (activity == null) {
                            return;
                        }
                        activity.stopSwipeRefreshing();
                        isLoading = false;
                        if (!FunctionUtils.isGsonDataVaild(response, activity) || response.data == null) {
                            activity.loadedButNoData();
                            return;
                        }

                        // The list is replaced by this single page, so the paging that follows
                        // continues from page 2.
                        list = new ArrayList<>();
                        list.add(response);
                        count = response.data.list.size();
                        if (count < 1) {
                            activity.loadedButNoData();
                        } else {
                            activity.loadedWithData();
                        }
                        // The end is reached when the rows loaded cover totalRecord or this page
                        // is the last one; with totalRecord 25, 10 rows and currentPage 1 of 3,
                        // more pages remain.
                        isEndOfList = count >= response.data.totalRecord || response.data.currentPage >= response.data.totalPages;
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity == null) {
                    return;
                }
                activity.stopSwipeRefreshing();
                isLoading = false;
                activity.loadedWithError();
            }
        });
        if (activity != null) {
            // Any swipe indicator that is still running is stopped and replaced by the loading
            // toast before the first page is requested.
            activity.stopSwipeRefreshing();
            activity.showLoadingToast();
            activity.addRequestToRequestQueue(request);
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Raising the generation before the list is emptied makes any page response still on its
        // way fail the check in getView's callbacks.
        loadGeneration++;
        list = new ArrayList<>();
        count = 0;
        isPrompted = false;
        notifyDataSetChanged();
    }

    /**
     * Only currentPage is set; every other query field keeps the default of a new
     * QsActiveStoreData.
     */
    private String getGsonRequestParams(int nextPage) {
        QsActiveStoreData data = new QsActiveStoreData();
        data.currentPage = nextPage;
        return new Gson().toJson(data);
    }

    @Override
    protected GsonRsActiveStoreEntity getEntry(int position) {
        // Returns the page response that holds a position: with pages of 10 and 10 rows, position
        // 13 is past the first page, leaves 3, and falls in the second.
        if (list == null) {
            return null;
        }
        for (GsonRsActiveStoreEntity entity : list) {
            int currentListCount = entity.data.list.size();
            if (position < currentListCount) {
                return entity;
            }
            position -= currentListCount;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        if (getEntry(position) == null) {
            return convertView;
        }

        // Loading only starts from a row of the last loaded page, whose server currentPage must
        // equal the number of pages held; with two pages loaded, getNextPage is 3 and only rows on
        // page 2 pass.
        boolean shouldNotLoad = getEntry(position).data.currentPage != getNextPage() - 1
                || isLoading;
        if (shouldNotLoad) {
            return convertView;
        }

        if (isEndOfList) {
            if (isPrompted) {
                return convertView;
            }

            // 如果已经到底并且没有提示过
            if (position + 1 == getCount() && getNextPage() > 2) {
                mController.showSimpleToast(R.string.last_page_prompt);
                isPrompted = true;
                return convertView;
            }
            return convertView;
        }

        // The flag is set and the generation captured before the request is sent, so redraws that
        // happen while it is in flight do not send the same page again.
        isLoading = true;
        final int requestGeneration = loadGeneration;
        String requestParams = getGsonRequestParams(getNextPage());
        GsonPostJsonRequest request = new GsonPostJsonRequest<>(url, requestParams, GsonRsActiveStoreEntity.class,
                new Response.Listener<GsonRsActiveStoreEntity>() {
                    @Override
                    public void onResponse(GsonRsActiveStoreEntity response) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        isLoading = false;
                        // An invalid or empty page is dropped after clearing isLoading, and
                        // getNextPage stays the same, so a later redraw asks for that same page
                        // again.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                            return;
                        }
                        if (response.data == null || CollectionUtils.isEmpty(response.data.list)) {
                            return;
                        }
                        list.add(response);
                        count += response.data.list.size();
                        // Unlike the first page, only totalRecord decides the end here.
                        isEndOfList = count >= response.data.totalRecord;
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                // Clearing the flag on an error lets the next redraw of a last-page row try the
                // request again.
                isLoading = false;
            }
        });
        mController.addRequestToRequestQueue(request);
        return convertView;
    }

    @Override
    public RsActiveStoreData getItem(int position) {
        // Uses the same page walk as getEntry but returns the row itself; a position beyond the
        // loaded rows gives null.
        if (list == null) {
            return null;
        }
        for (GsonRsActiveStoreEntity entity : list) {
            int currentListCount = entity.data.list.size();
            if (position < currentListCount) {
                return entity.data.list.get(position);
            }
            position -= currentListCount;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 删除item
     * @param data
     */
    public void onDeleteItem(RsActiveStoreData data) {
        // Items are matched by id; in each page the first match is removed, and each removal
        // lowers count by one so the row total stays equal to the items held.
        for (GsonRsActiveStoreEntity entity : list) {
            Iterator<RsActiveStoreData> iterator = entity.data.list.iterator();
            while (iterator.hasNext()) {
                RsActiveStoreData activeStore = iterator.next();
                if (activeStore.getId() == data.getId()) {
                    iterator.remove();
                    count--;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onRefreshItem(RsActiveStoreData data) {
        // The item matching the given id gets the opposite of data's flag, and every other loaded
        // item is set to false, so no other item stays flagged.
        for (GsonRsActiveStoreEntity entity : list) {
            // 遍历整个list
            for (int i = 0; i < entity.data.list.size(); i++) {
                // 找到点击的那个
                if (entity.data.list.get(i).getId() == data.getId()) {
                    // 更新点击的那个状态
                    if (data.isAvailableFlag()) {
                        entity.data.list.get(i).setAvailableFlag(false);
                    } else {
                        entity.data.list.get(i).setAvailableFlag(true);
                    }
                } else {
                    entity.data.list.get(i).setAvailableFlag(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The number of pages held plus one: with one page loaded this returns 2.
     */
    public int getNextPage() {
        return list.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }
}
