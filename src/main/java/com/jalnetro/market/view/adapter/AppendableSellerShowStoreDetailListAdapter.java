/*
 * Shows a store's seller-show entries as one scrolling list that is filled a page at a time from a
 * JSON POST search request. refreshData clears the list and fetches page 1. getView fetches the
 * next page when a row from the newest page is drawn, no request is pending and the end has not
 * been reached. Pages are kept as whole response beans in request order, and getEntry and getItem
 * map a flat row position onto them. The isLoading flag allows one pending page request at a time,
 * and isEndOfList and isPrompted control the last-page toast.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.bean.uploadBean.SellerShowListSearchModelBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.SellerShowStoreDetailController;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.List;

public class AppendableSellerShowStoreDetailListAdapter extends SellerShowStoreDetailListAdapter {
    private static String TAG = AppendableSellerShowStoreDetailListAdapter.class.getSimpleName();
    /**
     * Set after each successful load when the row count reaches totalRecord or the page just
     * loaded is at or past totalPages.
     */
    private boolean isEndOfList = false;
    /**
     * Makes sure the last-page toast appears at most once until clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a request is pending; getView checks it so that drawing several rows sends only
     * one request.
     */
    private boolean isLoading = false;
    private SellerShowListSearchModelBean mSellerShowListSearchModelBean;
    private String storeId;
    /**
     * One response bean per loaded page, in page order; its size minus one is the number of the
     * newest page.
     */
    private List<GsonSellerShowListBean> sellerShowList;

    public AppendableSellerShowStoreDetailListAdapter(SellerShowStoreDetailController controller, String storeId) {
        super(controller);
        count = 0;
        isLoading = false;
        sellerShowList = new ArrayList<>();
        this.storeId = storeId;
    }

    /**
     * The search bean is created and given storeId only once; each later call only changes
     * currentPage on that same object before serializing it.
     */
    private String getGsonRequestParams(int page) {
        if (mSellerShowListSearchModelBean == null) {
            mSellerShowListSearchModelBean = new SellerShowListSearchModelBean();
            mSellerShowListSearchModelBean.storeId = storeId;
        }
        mSellerShowListSearchModelBean.currentPage = page;
        Gson gson = new Gson();
        String json = gson.toJson(mSellerShowListSearchModelBean);
        LogUtils.e(json);
        return json;
    }

    public void refreshData() {
        // Clearing first empties the list before the request is sent, so stale rows are not shown
        // during the refresh.
        clear();
        String params = getGsonRequestParams(1);
        isLoading = true;
        GsonPostJsonRequest<GsonSellerShowListBean> gsonRequest = new GsonPostJsonRequest<>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(), params, GsonSellerShowListBean.class,
                new Response.Listener<GsonSellerShowListBean>() {
                    @Override
                    public void onResponse(GsonSellerShowListBean json) {
                        if (mController != null) {
                            mController.stopSwipeRefreshing();
                            isLoading = false;
                            if (FunctionUtils.isGsonDataVaild(json, mController) && json.data != null) {
                                // A new list is built holding only this response, so page 1
                                // replaces whatever was there, and count is assigned rather than
                                // added to.
                                sellerShowList = new ArrayList<>();
                                sellerShowList.add(json);
                                count = json.data.list.length;
                                if (count < 1) {
                                    mController.loadedButNoData();
                                } else {
                                    mController.loadedWithData();
                                }
                                // Example: totalRecord 25 and totalPages 3; after page 1 with 10
                                // rows, 10 < 25 and 1 < 3, so more pages remain.
                                isEndOfList = count >= json.data.totalRecord || json.data.currentPage >= json.data.totalPages;
                                notifyDataSetChanged();
                            } else {
                                mController.loadedButNoData();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mController != null) {
                            isLoading = false;
                            mController.loadedWithError();
                        }
                    }
                }
        );
        if (mController != null) {
            mController.stopSwipeRefreshing();
            mController.showLoadingToast();
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    @Override
    public GsonSellerShowListBean getEntry(int position) {
        if (sellerShowList == null) {
            return null;
        }
        for (GsonSellerShowListBean entry :
                sellerShowList) {
            int pageSize = entry.data.list.length;
            if (position < pageSize) {
                return entry;
            } else {
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public GsonUniversalSellerShowListDataBean getItem(int position) {
        if (sellerShowList == null) {
            return null;
        }
        for (GsonSellerShowListBean entry :
                sellerShowList) {
            int pageSize = entry.data.list.length;
            if (position < pageSize) {
                return entry.data.list[position];
            } else {
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);
        GsonSellerShowListBean entry = getEntry(position);
        // Only rows of the newest page can start a load. With two pages stored, getNextPage is 3,
        // so rows whose page reports currentPage 2 qualify.
        if (entry.data.currentPage == getNextPage() - 1) {
            if (!isLoading) {
                if (isEndOfList) {
                    // The toast needs the very last row and at least two loaded pages, since
                    // getNextPage > 2 means two or more pages, so a single-page list never shows
                    // it.
                    if (!isPrompted && position + 1 == getCount() && getNextPage() > 2) {
                        mController.showSimpleToast(R.string.last_page_prompt);
                        isPrompted = true;
                    }
                } else {
                    // The flag is set before the request is built so rows drawn while it is
                    // pending do not request the same page again.
                    isLoading = true;
                    String params = getGsonRequestParams(getNextPage());
                    GsonPostJsonRequest<GsonSellerShowListBean> gsonRequest = new GsonPostJsonRequest<>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(), params, GsonSellerShowListBean.class,
                            new Response.Listener<GsonSellerShowListBean>() {
                                @Override
                                public void onResponse(GsonSellerShowListBean json) {
                                    if (mController != null) {
                                        isLoading = false;
                                        if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                            if (json.data == null) {
                                                mController.showLoadError();
                                            } else {
                                                // The new page is appended and count grows by its
                                                // length, so the flat positions of earlier rows stay
                                                // the same.
                                                sellerShowList.add(json);
                                                count += json.data.list.length;
                                                isEndOfList = count >= json.data.totalRecord || json.data.currentPage >= json.data.totalPages;
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (mController != null) {
                                        mController.showLoadError();
                                        isLoading = false;
                                    }
                                }
                            }
                    );
                    if (mController != null) {
                        mController.addRequestToRequesrtQueue(gsonRequest);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Page numbers are 1-based and follow the number of stored pages, so an empty list asks for
     * page 1.
     */
    public int getNextPage() {
        return sellerShowList.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Resets rows, pages and the prompt flag but leaves isEndOfList and isLoading unchanged;
     * refreshData's response sets them again.
     */
    public void clear() {
        count = 0;
        sellerShowList = new ArrayList<>();
        isPrompted = false;
        notifyDataSetChanged();
    }
}
