/*
 * Supplies tire search results to a list one server page at a time, keeping each response page as
 * one element of detailListArray. A page's pageSize is set to the number of rows it actually
 * returned. List positions are mapped to a page index and an offset inside that page by summing
 * those sizes. refreshData clears everything and requests page 1 with the filters in mBean.
 * getView requests the next page whenever a row from the newest page is drawn and no load is in
 * flight. The inherited count and the flags isLoading, isEndOfList and isPrompted are shared by
 * both paths.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.InitMyInventorySelectTireController;
import com.jalnetro.market.controller.InitMyInventorySelectTireProductViewFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableInitMyInventorySelectTireAdapter extends
        InitMyInventorySelectTireAdapter {
    /**
     * Makes the last-page toast appear once; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * Blocks a second next-page request while one is in flight; both listeners of that request
     * reset it.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the loaded row count reaches the server's total.
     */
    private boolean isEndOfList = false;
    private String Uri = URLInterface.Companion.getNATICE_API_SEARCH_TIRE();

    /**
     * One entry per loaded page, in arrival order; getNextPage relies on index i holding page i+1.
     */
    private List<GsonTirePurchaseListBean> detailListArray;

    private SearchTireBean mBean;

    /**
     * Starts with no pages; mBean supplies the filters for every request.
     */
    public AppendableInitMyInventorySelectTireAdapter(
            InitMyInventorySelectTireController mController,
            InitMyInventorySelectTireProductViewFragmentController mFragmentmController,
            SearchTireBean searchTireBean) {
        super(mController);
        detailListArray = new ArrayList<>();

        mBean = searchTireBean;
    }

    /**
     * Only replaces the filters; nothing reloads until refreshData or the next page request runs.
     */
    public void setSearchTireBean(SearchTireBean searchTireBean) {
        mBean = searchTireBean;
    }

    @Override
    public void refreshData() {
        if (mController != null) {
            // Clearing first empties the list and resets count, so page 1 is stored at index 0 and
            // counted from zero.
            clear();

            HashMap<String, String> params = new HashMap<>();
            params.put("pageNumber", "1");
            params.put("wd", mBean.getWd());
            params.put("tireWidth", mBean.getTireWidth());
            params.put("tireRim", mBean.getTireRim());
            params.put("tireAspectratio", mBean.getTireAspectratio());
            params.put("brandId", mBean.getBrandId());
            params.put("car_sort", mBean.getCar_sort());

            LogUtils.e("wd" + mBean.getWd());
            LogUtils.e("tireWidth" + mBean.getTireWidth());
            LogUtils.e("tireRim" + mBean.getTireRim());
            LogUtils.e("tireAspectratio" + mBean.getTireAspectratio());
            LogUtils.e("brandId" + mBean.getBrandId());
            LogUtils.e("car_sort" + mBean.getCar_sort());

            GsonRequest<GsonTirePurchaseListBean> gsonRequest = new GsonRequest<>(Uri, params,
                    GsonTirePurchaseListBean.class, new Response.Listener<GsonTirePurchaseListBean>() {
                @Override
                public void onResponse(GsonTirePurchaseListBean json) {
                    if (mController != null) {
                        mController.stopSwipeRefreshing();
                        // Controller is valid

                        if (FunctionUtils.isGsonDataVaild(json, mController)) {
                            // Get data is valid
                            // check data array
                            if (json.data == null) {
                                // error
                                mController.showErrorToast("数据错误");
                                mController.refreshNoData();

                            } else if (json.data.length == 0) {
                                // no data
                                mController.refreshNoData();
                            } else {
                                // has data
                                json.pageSize = json.data.length;
                                detailListArray.add(json);
                                count += json.data.length;

                                // Example: total 25 in pages of 10 gives count 10 and then 20 (not
                                // the end), then 25 (end).
                                isEndOfList = count >= json.total;

                                // refresh listview
                                notifyDataSetChanged();
                                mController.refreshHasData();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mController != null) {
                        // Controller is valid
                        mController.showLoadError();
                    }
                }
            });
            //数据刷新
            if(!mController.isSearchViewShow){
                mController.startSwipeRefreshing();
            }
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    @Override
    protected GsonTirePurchaseListBean getEntry(int position) {
        GsonTirePurchaseListBean bean = null;
        if (detailListArray != null) {
            // get the array position of this listview item
            int arrayposition = getArrayListPositionOfTheListViewPosition(position);

            if (arrayposition >= 0) {
                bean = detailListArray.get(arrayposition);
            }
        }
        return bean;
    }

    /**
     * Example: with page sizes 10, 10 and 5, position 12 passes 10 at i=0 and is below 20 at i=1,
     * so the result is 1; position 25 is beyond the 25 loaded rows, so the result is -1.
     */
    private int getArrayListPositionOfTheListViewPosition(int position) {
        if (detailListArray != null) {
            // scan every loaded page until the accumulated page sizes exceed position
            int pagesize = 0;

            for (int i = 0; i < detailListArray.size(); i++) {
                // get current page size of this i
                pagesize += detailListArray.get(i).pageSize;

                if (position < pagesize) {
                    return i;
                }
            }
            // position lies beyond the loaded pages
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        // The row is built first; the paging check below only decides whether to fetch more.
        final View ret = super.getView(position, view, parent);

        // check if we get to the end of the list and we can load next page
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            if (isEndOfList) {
                // this is the end of the list
                if (!isPrompted && position + 1 == getCount()
                        && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNumber", getNextPage() + "");
                params.put("wd", mBean.getWd());
                params.put("tireWidth", mBean.getTireWidth());
                params.put("tireRim", mBean.getTireRim());
                params.put("tireAspectratio", mBean.getTireAspectratio());
                params.put("brandId", mBean.getBrandId());
                params.put("car_sort", mBean.getCar_sort());

                // this is not the end. Then load one more page
                LogUtils.e("LOAD PAGE " + getNextPage());

                // Set before the request is queued, so rows drawn while it is pending do not start
                // duplicate loads.
                isLoading = true;

                // Request the next page.
                GsonRequest<GsonTirePurchaseListBean> gsonRequest = new GsonRequest<>
                        (Uri, params, GsonTirePurchaseListBean.class,
                                new Response.Listener<GsonTirePurchaseListBean>() {
                                    @Override
                                    public void onResponse(
                                            GsonTirePurchaseListBean json) {
                                        // Cleared first, so even an invalid or empty answer allows
                                        // the page to be requested again.
                                        isLoading = false;
                                        if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                            // Get data is valid
                                            // check data array
                                            if (json.data == null) {
                                                // error
                                            } else if (json.data.length == 0) {
                                                // no data
                                            } else {
                                                // has data
                                                json.pageSize = json.data.length;
                                                detailListArray.add(json);
                                                count += json.data.length;

                                                isEndOfList = count >= json.total;

                                                // refresh listview
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network error, only the in-flight flag is cleared; drawing
                                // the last rows again retries the same page.
                                isLoading = false;
                            }
                        });
                if (mController != null) {
                    mController.addRequestToRequesrtQueue(gsonRequest);
                }
            }
        }
        return ret;
    }

    @Override
    protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
        // get the array position of this listview item
        int arrpos = getArrayListPositionOfTheListViewPosition(lvpos);

        if (arrpos < 0) {
            // error case, return -1;
            return -1;
        }

        // subtract the sizes of all earlier pages to get the position inside the page
        for (int i = 0; i < arrpos; i++) {
            // get current page size of this i
            lvpos -= detailListArray.get(i).pageSize;
        }

        return lvpos;
    }

    public int getNextPage() {
        // The next page number is one more than the number of pages stored, since pages are
        // numbered from 1.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Notifying at once empties the visible list before any new page arrives.
     */
    public void clear() {
        count = 0;
        detailListArray.clear();
        isPrompted = false;

        notifyDataSetChanged();
    }
}
