/*
 * Shows a paged rebate list, choosing the estimate-rebate or to-rebate endpoint by TYPE, and
 * fetches the following page when a row from the newest page is drawn. refreshData clears the
 * stored pages and loads page 1. getView then asks for page N+1 each time a row of the last stored
 * page is bound and no request is outstanding, until the summed row count reaches the server's
 * total. Pages are kept in order in detailListArray, and getEntry and getItem map a flat list
 * position onto a page by subtracting page lengths. isLoading keeps one next-page request in
 * flight, and listGeneration lets replies from before a clear be dropped.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonToRebateListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.controller.MyWalletTireExpectRebateListFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableExpectRebateListFragmentListViewAdapter extends ExpectRebateListFragmentListViewAdapter {

    /**
     * Set once the rows held reach the server's total; it stops further page requests and enables
     * the one-time last-page toast.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to one showing per list; reset by clear.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is outstanding, so redrawing rows does not send duplicate
     * requests.
     */
    private boolean isLoading = false;
    /**
     * Bumped by clear. A next-page request captures it, so a reply arriving after a refresh can be
     * told apart.
     */
    private int listGeneration = 0;
    /**
     * Loaded pages in request order; page k sits at index k-1, which getNextPage relies on.
     */
    private List<GsonToRebateListBean> detailListArray = new ArrayList<GsonToRebateListBean>();

    private String visitUrl;
    /**
     * 0 selects the estimate-rebate URL, point field and loading toast; any other value selects
     * the to-rebate ones.
     */
    private int TYPE;

    public AppendableExpectRebateListFragmentListViewAdapter(
            MyWalletTireExpectRebateListController mController, MyWalletTireExpectRebateListFragmentController f, int TYPE) {
        super(mController, f);
        this.TYPE = TYPE;
       if (TYPE == 0) {
           visitUrl = URLInterface.Companion.getNATICE_API_ESTIMATE_REBATE_LIST();
       } else {
           visitUrl = URLInterface.Companion.getNATICE_API_TO_REBATE_LIST();
       }
    }

    @Override
    public void refreshData() {

        // Clearing first bumps listGeneration, so a next-page reply still in flight is discarded
        // instead of being appended to the new list.
        clear();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", "1");
        GsonRequest<GsonToRebateListBean> gsonRequest = new GsonRequest<GsonToRebateListBean>(visitUrl, params, GsonToRebateListBean.class,
                new Response.Listener<GsonToRebateListBean>() {
                    @Override
                    public void onResponse(GsonToRebateListBean json) {

                        if (mController == null || mFragmentController == null) {
                            return;
                        }
                        mController.stopSwipeRefreshing();

                        // The time type is passed on before the validity check, so it is set even
                        // for a reply that fails that check.
                        mFragmentController.setTimeType(json.timeType);

                        if (FunctionUtils.isGsonDataVaild(json, mController)) {

                            if (json.data == null || json.data.length == 0) {
                                // 数据为空，显示空数据
                                mFragmentController.loadedButNoData();
                            } else {

                                mFragmentController.loadedWithData();

                                mFragmentController.setPoint(TYPE == 0 ? json.estimate_rebate : json.to_rebate);

                                json.pageSize = json.data.length;

                                detailListArray.add(json);
                                count += json.data.length;

                                // count is the inherited running row total; with a server total of
                                // 25 and 10 rows here, isEndOfList stays false and page 2 can
                                // load.
                                isEndOfList = count >= json.total;

                                notifyDataSetChanged();
                            }
                        } else {
                            // 出错后显示棚格
                            mFragmentController.loadedButNoData();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 显示错误棚格
                        if (mController != null) {
                            mController.showLoadError();
                        }
                        if (mFragmentController != null) {
                            mFragmentController.loadedWithError();
                        }
                    }
                });

        // The request is queued only when a controller exists, and the loading toast shows for
        // TYPE 0 only.
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
            if (TYPE == 0) {
                mController.showLoadingToast();
            }
        }

    }


    /**
     * Walks the pages subtracting each page length; with pages of 10 and 10 rows, position 13
     * becomes 3 and the second page is returned. A position past the last row yields null.
     */
    @Override
    protected GsonToRebateListBean getEntry(int position) {

        if (detailListArray != null) {
            for (GsonToRebateListBean entry : detailListArray) {
                final int pagesize = entry.data.length;
                if (position < pagesize) {
                    return entry;
                } else {
                    position -= pagesize;
                }
            }
        }

        return null;
    }


    /**
     * Same walk as getEntry but returns the row itself, so position 13 over two 10-row pages gives
     * data[3] of the second page.
     */
    @Override
    public GsonToRebateListBean.Data getItem(int position) {

        if (detailListArray != null) {
            for (GsonToRebateListBean entry : detailListArray) {
                final int pagesize = entry.data.length;
                if (position < pagesize) {
                    return entry.data[position];
                } else {
                    position -= pagesize;
                }
            }
        }

        return null;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The row is built first. The paging check below then acts only for rows whose page's
        // pageNumber equals the stored page count (getNextPage() - 1), and only when no request is
        // outstanding.
        View ret = super.getView(position, view, parent);

        // load next page
        if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
            // At the end, the toast shows once, on the final row, and only when at least two pages
            // are stored (getNextPage() > 2).
            if (isEndOfList) {
                // 显示内容已经全部载入的提示
                if (!isPrompted) {
                    if (position + 1 == getCount()) { // 若是在最后一个元素点弹出提示
                        if (getNextPage() > 2) { // 只有一页数据时不提示 > 2表示已经刷新完成
                            mController.showSimpleToast(R.string.last_page_prompt);
                            isPrompted = true;
                        }
                    }
                }
            } else {
                // 开始加载下一页
                LogUtils.e("LOAD PAGE " + getNextPage());
                // Set before queuing so rows drawn while the request is outstanding skip this
                // branch; both listeners release it.
                isLoading = true;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pageNumber", "" + getNextPage());
                // If clear runs before the reply arrives, this snapshot no longer matches
                // listGeneration and the page is dropped.
                final int requestGeneration = listGeneration;
                GsonRequest<GsonToRebateListBean> gsonRequest = new GsonRequest<GsonToRebateListBean>(visitUrl, params, GsonToRebateListBean.class,
                        new Response.Listener<GsonToRebateListBean>() {
                            @Override
                            public void onResponse(GsonToRebateListBean json) {

                                if (mFragmentController == null || mContext == null) {
                                    return;
                                }

                                // Released before the generation check because clear leaves
                                // isLoading set; a stale reply that is dropped must still free it,
                                // or the new list could not load its next page.
                                isLoading = false;

                                // A page asked for before the list was cleared belongs to the old list.
                                if (requestGeneration != listGeneration) {
                                    return;
                                }

                                if (FunctionUtils.isGsonDataVaild(json, mContext)) {

                                    // An empty or invalid later page changes nothing, so
                                    // getNextPage stays the same and the next draw of a
                                    // newest-page row asks for that page again.
                                    if (json.data != null && json.data.length != 0) {

                                        mFragmentController.setPoint(TYPE == 0 ? json.estimate_rebate : json.to_rebate);

                                        detailListArray.add(json);
                                        count += json.data.length;

                                        isEndOfList = count >= json.total;

                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only frees the flag; the same page is requested again the next
                                // time a row of the newest page is drawn.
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


    public int getNextPage() {
        // Pages are stored in order from 1, so with two pages stored this returns 3, and with none
        // it returns 1.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }


    /**
     * Resets paging to empty. isLoading is left as it is and is released by the outstanding reply
     * or error.
     */
    public void clear() {
        listGeneration++;
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;

        notifyDataSetChanged();
    }

}
