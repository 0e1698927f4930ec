/*
 * Shows tire search results as a list that loads further pages while the user scrolls, sending the
 * filters held in a SearchTireBean with each request. refreshData clears the list and fetches page
 * 1; when rows arrive it stops the swipe indicator and starts the guide view. getView requests the
 * next page when a row of the last loaded page is drawn and no request is pending. Loaded pages
 * are stored whole in detailListArray and found by walking their lengths. mRequestGeneration is
 * raised in clear, which lets page callbacks detect that the list was reset after they were sent.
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
import com.jalnetro.market.controller.TirePurchaseController;
import com.jalnetro.market.controller.TirePurchaseProductViewFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 该adapter实现功能：
 * 请求通过工具类解析好json数据后由列表展示；
 * 自动加载；
 */
public class AppendableTirePurchaseListAdapter extends TirePurchaseAdapter {

    //如果是最后一页，对于用户刷新请求最后一页内容进行一次提示
    private boolean isPrompted = false;

    // 当前是否正在加载
    private boolean isLoading = false;
    // Incremented on every clear so that page responses requested before it are dropped.
    private int mRequestGeneration = 0;
    /**
     * Becomes true once the rows loaded so far reach the total reported in a response.
     */
    private boolean isEndOfList = false;

    /**
     * Search endpoint shared by the first-page request and the follow-up requests.
     */
    private String Uri = URLInterface.Companion.getNATICE_API_SEARCH_TIRE();

    /**
     * Pages in load order. Its size is the loaded page count, and getNextPage adds one to it.
     */
    private List<GsonTirePurchaseListBean> detailListArray = new ArrayList<>();

    /**
     * Filter values read on every request, so it must be non-null before refreshData or a paging
     * getView runs.
     */
    private SearchTireBean mBean;

    public AppendableTirePurchaseListAdapter(TirePurchaseController controller,
                                             TirePurchaseProductViewFragmentController fragmentController, SearchTireBean mBean) {
        super(controller, fragmentController);
        this.mBean = mBean;

    }

    /**
     * Only swaps the filters. Nothing reloads until refreshData is called, and a request already
     * sent keeps the values it was built with.
     */
    public void setSearchTireBean(SearchTireBean searchTireBean) {
        mBean = searchTireBean;
    }

    @Override
    public void refreshData() {
        // With no controller, nothing is cleared or requested.
        if (mController != null) {
            clear();
            HashMap<String, String> param = new HashMap<>();
            param.put("pageNumber", "1");
            // Every filter field is sent, read from mBean at the moment of the call.
            param.put("wd", mBean.getWd());
            param.put("tireWidth", mBean.getTireWidth());
            param.put("tireRim", mBean.getTireRim());
            param.put("tireAspectratio", mBean.getTireAspectratio());
            param.put("brandId", mBean.getBrandId());
            param.put("car_sort", mBean.getCar_sort());
            LogUtils.e("wd" + mBean.getWd());
            LogUtils.e("tireWidth" + mBean.getTireWidth());
            LogUtils.e("tireRim" + mBean.getTireRim());
            LogUtils.e("tireAspectratio" + mBean.getTireAspectratio());
            LogUtils.e("brandId" + mBean.getBrandId());
            LogUtils.e("car_sort"+mBean.getCar_sort());
            GsonRequest<GsonTirePurchaseListBean> gsonRequest = new GsonRequest<>(Uri,
                    param, GsonTirePurchaseListBean.class, new Response.Listener<GsonTirePurchaseListBean>() {
                @Override
                public void onResponse(GsonTirePurchaseListBean json) {
                    if (mController != null && mFragmentController != null) {
                        mController.stopSwipeRefreshing();

                        if (FunctionUtils.isGsonDataVaild(json, mController)
                                && json.data != null
                                && json.data.length != 0) {

                            mFragmentController.loadedWithData();

                            // Stores the number of rows actually received in pageSize, then keeps
                            // the page whole for the position walks below.
                            json.pageSize = json.data.length;
                            detailListArray.add(json);

                            // count grows by this page's rows, and isEndOfList becomes true once
                            // it reaches total: with total 45 and pages of 20, 20 and 5, this
                            // happens after the third page.
                            count += json.data.length;
                            isEndOfList = (count >= json.total);
                            notifyDataSetChanged();
                            // The guide view starts only after a first page that has rows.
                            mController.startShowGuideView();
                        } else {
                            // An invalid response or an empty first page shows the no-data state,
                            // not the error state.
                            mFragmentController.loadedButNoData();
                        }
                    }
                }
            },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (mController != null) {
                                mController.showLoadError();
                                mFragmentController.loadedWithError();
                            }

                        }
                    });

            if (mController != null) {
                // The swipe indicator is started only when the search view is hidden.
                if (!mController.isSearchViewShow) {
                    mController.startSwipeRefreshing();
                }
                mController.addRequestToRequesrtQueue(gsonRequest);

            }
        }

    }

    @Override
    protected GsonTirePurchaseListBean getEntry(int position) {
        // Subtracts each page's length from the position until it falls inside a page, and returns
        // that page. Returns null past the loaded rows.
        if (detailListArray != null) {
            for (GsonTirePurchaseListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry;
                }
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public GsonTirePurchaseListBean.Data getItem(int position) {
        // Same walk, but it returns the row itself. With two pages of 20, position 27 skips the
        // first page, becomes 7 and gives row 7 of the second page.
        if (detailListArray != null) {
            for (GsonTirePurchaseListBean entry : detailListArray) {
                int pageSize = entry.data.length;
                if (position < pageSize) {
                    return entry.data[position];
                }
                position -= pageSize;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);

        // Acts only for rows whose server page number equals the loaded page count, and only while
        // no request is pending, so one request goes out per page, not one per drawn row.
        if (getEntry(position).pageNumber == (getNextPage() - 1) && !isLoading) {
            if (isEndOfList) {
                // The last-page toast shows once, only on the final row and only when at least two
                // pages are loaded, so a single-page result never shows it.
                if (!isPrompted && ((position + 1) == getCount()) && getNextPage() > 2) {
                    mController.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queuing, so other rows of this page drawn before the answer do not
                // send another request.
                isLoading = true;
                // Captured so the response can tell whether clear ran after this request was sent.
                final int generation = mRequestGeneration;
                HashMap<String, String> param = new HashMap<>();
                param.put("pageNumber", "" + getNextPage());
                // Filters are read from mBean again here, so they are whatever it holds when this
                // page is requested.
                param.put("wd", mBean.getWd());
                param.put("tireWidth", mBean.getTireWidth());
                param.put("tireRim", mBean.getTireRim());
                param.put("tireAspectratio", mBean.getTireAspectratio());
                param.put("brandId", mBean.getBrandId());
                param.put("car_sort", mBean.getCar_sort());
                GsonRequest<GsonTirePurchaseListBean> gsonRequest = new GsonRequest<>(Uri,
                        param, GsonTirePurchaseListBean.class, new Response.Listener<GsonTirePurchaseListBean>() {
                    @Override
                    public void onResponse(GsonTirePurchaseListBean json) {
                        // The loading flag is cleared first; then a response sent before the
                        // latest clear is dropped without touching the pages.
                        isLoading = false;
                        if (generation != mRequestGeneration) {
                            return;
                        }
                        if (FunctionUtils.isGsonDataVaild(json, mController)
                                && json.data != null
                                && json.data.length != 0) {
                            detailListArray.add(json);
                            count += json.data.length;
                            isEndOfList = (count >= json.total);
                            notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                    }
                });

                mController.addRequestToRequesrtQueue(gsonRequest);
            }
        }
        return ret;
    }

    public int getNextPage() {
        // The next page number is the loaded page count plus one: 1 when empty, 3 after two pages.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }


    public void clear() {
        // Raising the generation makes in-flight page responses ignored. The page list, row count
        // and prompt flag are reset so getView and getNextPage start again from page 1.
        mRequestGeneration++;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }


}
