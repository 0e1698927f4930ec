/*
 * Feeds a paged goods list into a ListView: refreshData loads page 1 with the current filter
 * fields, and getView asks for the next page once a row from the last loaded page is drawn. Each
 * page response is kept whole in goodsListArray in arrival order, so a flat row position is found
 * by walking the pages and subtracting each page's product count. Both request paths share count,
 * isEndOfList, isLoading and cartProductIds; count drives getCount, and isLoading stops getView
 * from sending a page request while one is pending. clear swaps in a new goodsListArray, which
 * lets late page responses see that their list was dropped. Filters must be set through initData
 * or resetOrderTypeAndRefresh before refreshData for them to reach the request.
 */
package com.jalnetro.market.view.shop.goodslist.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListBean;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListProductViewFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AppendableAutoSpaceShopGoodsListAdapter extends AutoSpaceShopGoodsListAdapter {
    private static String TAG = AppendableAutoSpaceShopGoodsListAdapter.class.getSimpleName();
    /**
     * Becomes true once the summed product count reaches the server's total, and from then on
     * getView sends no more page requests.
     */
    private boolean isEndOfList = false;
    /**
     * Makes the last-page toast show only once per loaded list; clear resets it.
     */
    private boolean isPrompted = false;
    private boolean isLoading = false;
    /**
     * Holds one response per loaded page, in page order; its size plus one is the next page
     * number.
     */
    private List<GsonAutoSpaceShopGoodsListBean> goodsListArray;

    public AppendableAutoSpaceShopGoodsListAdapter(AutoSpaceShopGoodsListController controller, AutoSpaceShopGoodsListProductViewFragmentController fragmentController) {
        super(controller, fragmentController);
        // Starts at zero so no rows are shown until page 1 arrives.
        count = 0;
        isLoading = false;
        goodsListArray = new ArrayList<>();
    }

    /**
     * The whole list is reloaded from page 1, since pages already loaded were sorted by the old
     * order.
     */
    public void resetOrderTypeAndRefresh(String orderType) {
        this.orderType = orderType;
        refreshData();
    }

    /**
     * A null bundle leaves the current filters as they are; missing keys become empty strings,
     * which getGsonRequestParams then leaves out of the request.
     */
    public void initData(Bundle bundle) {
        if (bundle != null) {
            searchKeyWord = bundle.getString("keyword", "");
            brandId = bundle.getString("brandId", "");
            categoryId = bundle.getString("categoryId", "");
            orderType = bundle.getString("orderType", "");
            promotionId = bundle.getString("promotionId", "");
        }
    }

    public void resetData(Bundle bundle) {
        initData(bundle);
        refreshData();
    }


    /**
     * pageNumber is always sent and each filter only when non-empty; brandId "-1" is also skipped,
     * and it is the id the brand popup gives its first row. Example: keyword "tyre", brandId "-1",
     * others empty gives {pageNumber=1, keyWords=tyre}.
     */
    public HashMap<String, String> getGsonRequestParams(String pageNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        if (!StringUtils.isEmpty(searchKeyWord)) {
            map.put("keyWords", searchKeyWord);
        }
        if (!StringUtils.isEmpty(orderType)) {
            map.put("orderTypes", orderType);
        }
        if (!StringUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }
        if (!StringUtils.isEmpty(promotionId)) {
            map.put("promotionId", promotionId);
        }
        if (!StringUtils.isEmpty(brandId) && !brandId.equals("-1")) {
            map.put("brandId", brandId);
        }
        return map;
    }

    public void refreshData() {
        // Clearing first drops the old rows and replaces goodsListArray, so page responses still
        // pending for the old list are ignored.
        clear();
        HashMap<String, String> params = getGsonRequestParams("1");
        // Set before the request so rows drawn while page 1 is pending cannot start a page 2
        // request.
        isLoading = true;
        GsonRequest jsObjRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GOODS_LIST(), params, GsonAutoSpaceShopGoodsListBean.class,
                new Response.Listener<GsonAutoSpaceShopGoodsListBean>() {
                    @Override
                    public void onResponse(GsonAutoSpaceShopGoodsListBean response) {
                        if (mController == null || fragmentController == null) {
                            return;
                        }
                        mController.stopSwipeRefreshing();
                        isLoading = false;
                        // An invalid or empty first page shows the no-data state; count stays 0
                        // from clear.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)
                                || response.data == null || response.data.productsList.length == 0) {
                            fragmentController.loadedButNoData();
                            return;
                        }
                        fragmentController.loadedWithData();
                        // Example: 20 products with total 45 gives count 20 and more pages to
                        // load; with total 20 the list is already at its end.
                        goodsListArray = new ArrayList<>();
                        goodsListArray.add(response);
                        count = response.data.productsList.length;
                        isEndOfList = (count >= response.data.total);

                        if (response.data.productIds != null) {
                            // The cart id set is rebuilt from this response, not merged with
                            // earlier ids.
                            cartProductIds = new HashSet<>();
                            for (long i : response.data.productIds) {
                                cartProductIds.add(i);
                            }
                        }
                        notifyDataSetChanged();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the flag lets later requests start again after a failure.
                        isLoading = false;
                        if (mController != null) {
                            mController.showLoadError();
                        }
                        if (fragmentController != null) {
                            fragmentController.loadedWithError();
                        }
                    }
                });
        if (mController != null) {
            // The swipe spinner is started only while the search view is hidden; without a
            // controller the request is never queued.
            if (mController.isSearchViewShow == false) {
                mController.startSwipeRefreshing();
            }
            mController.addRequestToRequestQueue(jsObjRequest);
        }
    }

    @Override
    public GsonAutoSpaceShopGoodsListBean getEntry(int position) {
        // Walks the pages, subtracting each page's size. Example: pages of 20 and 15 rows,
        // position 27 gives 27 - 20 = 7, which is below 15, so the second page is returned;
        // positions past the last page give null.
        if (goodsListArray == null) {
            return null;
        }
        for (GsonAutoSpaceShopGoodsListBean listBean : goodsListArray) {
            int length = listBean.data.productsList.length;
            if (position < length) {
                return listBean;
            } else {
                position -= length;
            }
        }
        return null;
    }

    @Override
    public GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem getItem(int position) {
        if (goodsListArray == null) {
            return null;
        }
        for (GsonAutoSpaceShopGoodsListBean listBean : goodsListArray) {
            int length = listBean.data.productsList.length;
            if (position < length) {
                return listBean.data.productsList[position];
            } else {
                position -= length;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds the row before the paging check below.
        View ret = super.getView(position, convertView, parent);
        // Showing an item of the last loaded page triggers loading the next one
        if (((getEntry(position)).data.pageNumber == getNextPage() - 1) && !isLoading) {
            // At the end of the list, the toast shows only on the very last row and only when at
            // least two pages were loaded (next page above 2).
            if (isEndOfList) {
                if (!isPrompted) {
                    if (position + 1 == getCount()) {
                        if (getNextPage() > 2) {
                            mController.showSimpleToast(R.string.last_page_prompt);
                            isPrompted = true;
                        }
                    }
                }
            } else {
                // Set before queuing so other rows drawn while this page is pending do not request
                // it again.
                isLoading = true;
                // The list reference is captured so the response can tell whether clear or
                // refreshData replaced the list since the request was sent.
                final List<GsonAutoSpaceShopGoodsListBean> requestedList = goodsListArray;
                HashMap<String, String> params = getGsonRequestParams(getNextPage() + "");
                GsonRequest jsObjRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GOODS_LIST(), params, GsonAutoSpaceShopGoodsListBean.class,
                        new Response.Listener<GsonAutoSpaceShopGoodsListBean>() {
                            @Override
                            public void onResponse(GsonAutoSpaceShopGoodsListBean response) {
                                if (mController == null || requestedList != goodsListArray) {
                                    return;
                                }
                                isLoading = false;
                                if (FunctionUtils.isGsonDataVaild(response, mController)) {
                                    if (response.data == null || response.data.productsList.length == 0) {
                                        return;
                                    }
                                    goodsListArray.add(response);
                                    // Counts add up over pages; example: 20 then 15 with total 35
                                    // gives count 35, so isEndOfList becomes true.
                                    count += response.data.productsList.length;
                                    isEndOfList = (count >= response.data.total);

                                    if (response.data.productIds != null) {
                                        // As in refreshData, the cart id set is replaced by the
                                        // ids from the newest page.
                                        cartProductIds = new HashSet<>();
                                        for (long i : response.data.productIds) {
                                            cartProductIds.add(i);
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (mController == null) {
                                    return;
                                }
                                // Clearing isLoading lets the next draw of a last-page row send
                                // the same page request again.
                                mController.showLoadError();
                                isLoading = false;
                            }
                        });
                if (mController != null) {
                    mController.addRequestToRequestQueue(jsObjRequest);
                }
            }
        }
        return ret;
    }

    public int getNextPage() {
        // Pages are numbered from 1 with one list entry each, so an empty list gives 1 and two
        // loaded pages give 3.
        return goodsListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * isEndOfList and isLoading are left as they are here; the next page 1 response sets them
     * again.
     */
    public void clear() {
        count = 0;
        goodsListArray = new ArrayList<>();
        cartProductIds.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }
}
