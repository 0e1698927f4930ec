/*
 * Loads tire storage records page by page into a flat list, optionally filtered by car number.
 * Each page reply is kept whole in detailListArray. getEntry and getItem map a flat row position
 * to its page and record by walking the pages in order. refreshData clears state and fetches page
 * 1. getView fetches the next page when a row of the newest page is drawn, or shows a last-page
 * toast once at the final row. clear advances requestGeneration, so replies to earlier requests
 * are ignored.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireWarehouseRecordsController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:可追加的轮胎寄存记录adapter类
 */
public class AppendableTireWarehouseRecordsAdapter extends
        TireWarehouseRecordsAdapter {
    /**
     * Set when the summed record count reaches the server total; after that getView loads nothing
     * more and may show the last-page toast.
     */
    private boolean isEndOfList = false;
    /**
     * Limits the last-page toast to one showing until clear resets it.
     */
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Advanced by clear and captured by each next-page request; a mismatch on reply means the list
     * was reset in the meantime.
     */
    private int requestGeneration = 0;
    /**
     * Kept between calls so every later page uses the same car-number filter as the first.
     */
    private String searchCarNumber;
    private String Uri = URLInterface.Companion.getNATICE_API_TIRE_STORAGES_LIST();
    /**
     * One entry per loaded page, in page order; its size drives getNextPage.
     */
    private List<GsonTireWarehouseListBean> detailListArray = new ArrayList<GsonTireWarehouseListBean>();

    /**
     * 构造函数
     *
     * @param c           context
     * @param mController TireWarehouseRecordsController对象
     */
    public AppendableTireWarehouseRecordsAdapter(Context c, TireWarehouseRecordsController mController) {
        super(c, mController);
    }

    @Override
    protected void refreshData() {
        clear();
        HashMap<String, String> params = new HashMap<String, String>();
        // Always page 1 here, because clear has just emptied the page list.
        params.put("pageNumber", "1");
        if (!StringUtils.isBlank(searchCarNumber))
            params.put("carNumber", searchCarNumber);
        GsonRequest<GsonTireWarehouseListBean> gsonRequest = new GsonRequest<GsonTireWarehouseListBean>(
                Uri,
                params,
                GsonTireWarehouseListBean.class,
                new Response.Listener<GsonTireWarehouseListBean>() {
                    @Override
                    public void onResponse(GsonTireWarehouseListBean json) {
                        if (mController != null) {
                            mController.stopSwipeRefreshing();
                            if (FunctionUtils.isGsonDataVaild(json, mController)
                                    && json.data != null && json.data.length != 0) {
                                mController.loadedWithData();
                                // The page size is taken from the number of records actually
                                // returned.
                                json.pageSize = json.data.length;
                                detailListArray.add(json);
                                count += json.data.length;
                                // Example: total 25 with pages of 10, 10 and 5 gives count 25
                                // after the third page, so the end is reached.
                                isEndOfList = count >= json.total;
                                notifyDataSetChanged();
                            } else {
                                // An invalid or empty first page shows the empty state.
                                mController.loadedButNoData();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController != null)
                    mController.showLoadError();
            }
        });
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            mController.showLoadingToast();
        }
    }

    @Override
    protected GsonTireWarehouseListBean getEntry(int position) {
        // Walks the pages in order, subtracting each page's record count until the position falls
        // inside one. With pages of 10 and 10, position 13 passes the first page, becomes 3 and
        // lands in the second. A position beyond all loaded records returns null.
        if (detailListArray != null) {
            for (GsonTireWarehouseListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize)
                    return entry;
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public GsonTireWarehouseListBean.Data getItem(int position) {
        // Same walk as getEntry but returns the record itself; position 13 in that example yields
        // data[3] of the second page.
        if (detailListArray != null) {
            for (GsonTireWarehouseListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize)
                    return entry.data[position];
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);

        // pageNumber comes from the server reply; matching getNextPage() - 1 means this row
        // belongs to the newest page. With two pages loaded, getNextPage() is 3, so any row of
        // page 2 qualifies.
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // The toast needs the very last row, at least two loaded pages and no earlier
                // prompt since clear, so a single-page list never shows it.
                if (!isPrompted && position + 1 == getCount()
                        && getNextPage() > 2) {
                    mController
                            .showSimpleToast(mController.getResources().getString(R.string.last_page_prompt));

                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before the request is built, so further draws of newest-page rows wait for
                // this reply.
                isLoading = true;
                final int generation = requestGeneration;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pageNumber", "" + getNextPage());
                if (!StringUtils.isBlank(searchCarNumber))
                    params.put("carNumber", searchCarNumber);
                GsonRequest<GsonTireWarehouseListBean> gsonRequest = new GsonRequest<GsonTireWarehouseListBean>(
                        Uri,
                        params,
                        GsonTireWarehouseListBean.class,
                        new Response.Listener<GsonTireWarehouseListBean>() {
                            @Override
                            public void onResponse(GsonTireWarehouseListBean json) {
                                if (generation != requestGeneration)
                                    return;
                                // Cleared even for an invalid or empty reply, letting the next
                                // draw of a newest-page row try again.
                                isLoading = false;
                                if (mController != null
                                        && FunctionUtils.isGsonDataVaild(json,
                                        mController) && json.data != null && json.data.length != 0) {
                                    // Adding the page grows detailListArray, which moves
                                    // getNextPage on by one.
                                    detailListArray.add(json);
                                    count += json.data.length;
                                    isEndOfList = count >= json.total;
                                    notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (generation != requestGeneration)
                            return;
                        // Only the in-flight flag is reset, so the same page number is asked for
                        // again on the next qualifying draw.
                        isLoading = false;
                    }
                });
                if (mController != null)
                    mController.addRequestToRequesrtQueue(gsonRequest);
            }
        }

        return ret;
    }

    /**
     * 获取下一页的页数
     *
     * @return 下一页的页数
     */
    public int getNextPage() {
        // Pages held plus one: 1 after clear, 2 after the first page.
        return detailListArray.size() + 1;
    }

    /**
     * 判断是否是list的last页面
     *
     * @return boolean
     */
    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * clear方法
     */
    public void clear() {
        // count is shared with the parent adapter and is zeroed here, so the end check starts from
        // nothing.
        count = 0;
        requestGeneration++;
        isLoading = false;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }

    /**
     * 按车牌号刷新数据的方法
     *
     * @param searchCarNumber 搜索的车牌号码
     */
    public void refreshData(String searchCarNumber) {
        // The filter is stored before refreshing so the first page and all later pages carry it;
        // the controller is told of the search first.
        this.searchCarNumber = searchCarNumber;
        mController.onSearchCallback(searchCarNumber);
        refreshData();
    }
}
