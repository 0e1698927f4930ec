/*
 * Stock-in ranking adapter that grows page by page. The first page comes from the constructor, and
 * each later page is fetched with a network request when a row of the last loaded page is bound.
 * Pages are kept in order in detailListArray, and a flat row position is mapped to its page and
 * offset by walking that list. count holds the rows across all pages, and the end flag turns true
 * once count reaches the total the server reports. clear() empties the pages and bumps a
 * generation number, so replies to requests made before the reset are dropped.
 */
package com.jalnetro.market.view.business.analysis.adapter.ranking;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.business.analysis.bean.RankingListBean;
import com.jalnetro.market.view.business.analysis.bean.StockInRankingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableStockInRankingAdapter extends StockInRankingAdapter {
    List<StockInRankingBean> detailListArray;


    /**
     * Set once the loaded row count reaches the reported total; while it is true, no further page
     * is requested.
     */
    private boolean isEndOfList = false;
    private boolean isPrompted = false;
    /**
     * Blocks a second request while one is in flight; the success and error callbacks both reset
     * it.
     */
    private boolean isLoading = false;
    /**
     * Bumped by clear(). Each request records the value when it is sent, and its reply is ignored
     * if the two differ.
     */
    private int loadGeneration = 0;

    public AppendableStockInRankingAdapter(BaseActivity controller, StockInRankingBean stockInRankingBean) {
        super(controller);

        detailListArray = new ArrayList<>();
        initData(stockInRankingBean);
    }

    void initData(StockInRankingBean stockInRankingBean) {
        stockInRankingBean.setPageSize(stockInRankingBean.getContent().size());
        detailListArray.add(stockInRankingBean);
        count += stockInRankingBean.getContent().size();
        // Example: a first page of 20 rows with a total of 45 leaves the flag false, so scrolling
        // fetches more.
        isEndOfList = count >= stockInRankingBean.getTotal();
        notifyDataSetChanged();
    }

    /**
     * Only the page number is sent, as a string.
     */
    public HashMap<String, String> getParams(String page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", page);
        return map;
    }


    /**
     * @return the entry
     */
    @Override
    protected StockInRankingBean getEntry(int position) {
        if (detailListArray == null) {
            return null;
        }
        // Walks the pages in order, subtracting each page's row count until the position falls
        // inside one. With pages of 20 and 20 rows, position 25 skips the first page and lands on
        // the second at offset 5. A position past all rows returns null.
        for (StockInRankingBean singlePageEntry : detailListArray) {
            int pageSize = singlePageEntry.getContent().size();
            if (position < pageSize) {
                return singlePageEntry;
            }
            position -= pageSize;
        }
        return null;
    }

    @Override
    public StockInRankingBean.ContentBean getItem(int position) {
        if (detailListArray == null) {
            return null;
        }
        for (StockInRankingBean singlePageEntry : detailListArray) {
            int pageSize = singlePageEntry.getContent().size();
            if (position < pageSize) {
                return singlePageEntry.getContent().get(position);
            }
            position -= pageSize;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Load the next page once a row of the last loaded page is shown
        if (getEntry(position).getPageNumber() == getNextPage() - 1 && isLoading == false) {
            // Only rows of the last loaded page get here: getNextPage() - 1 is the number of
            // loaded pages, and it is compared with the page number carried by the row's bean.
            // getEntry must not return null here, so position has to be below count.
            if (isEndOfList) {
                // At the end, only the final row sets the prompt flag, and only when more than one
                // page was loaded (next page above 2).
                if (isPrompted == false && position + 1 == getCount()) {
                    if (getNextPage() > 2) {
                        isPrompted = true;
                    }


                }
            } else {

                LogUtils.e("LOAD PAGE " + getNextPage());
                isLoading = true;
                // Captured so the reply can tell whether clear() ran while the request was out.
                final int requestGeneration = loadGeneration;

                HashMap<String, String> params = getParams("" + getNextPage());

                GsonRequest gsonObjRequest = new GsonRequest<RankingListBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_RANKING(), params, RankingListBean.class, new Response.Listener<RankingListBean>() {

                    @Override
                    public void onResponse(RankingListBean rankingListBean) {
                        // Reset before the generation check, so a stale reply still lets a later
                        // bind start a new request.
                        isLoading = false;
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        if (FunctionUtils.isGsonDataVaild(rankingListBean, mController)) {
                            // An empty or missing page is ignored without touching count or the
                            // end flag, so the same page can be asked for again on a later bind.
                            if (rankingListBean.getStockInRanking() == null || rankingListBean.getStockInRanking().getContent() == null || rankingListBean.getStockInRanking().getContent().size() == 0) {
                                return;
                            }
                            rankingListBean.getStockInRanking().setPageSize(rankingListBean.getStockInRanking().getContent().size());
                            detailListArray.add(rankingListBean.getStockInRanking());
                            count += rankingListBean.getStockInRanking().getContent().size();

                            // Example: with a total of 45 and pages of 20, 20 and 5 rows, count
                            // reaches 45 after the third page and loading stops.
                            isEndOfList = count >= rankingListBean.getStockInRanking().getTotal();
                            notifyDataSetChanged();

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError paramVolleyError) {
                        isLoading = false;
                    }
                });
                if (mController != null) {
                    mController.addRequestToRequestQueue(gsonObjRequest);
                }
            }
        }

        return view;
    }

    /**
     * Pages are numbered from 1, so the next page is one more than the number held.
     */
    public int getNextPage() {
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    public void clear() {
        count = 0;
        // Invalidates any request still in flight. isLoading is left as it is, and that request
        // resets it when its reply arrives.
        loadGeneration++;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        notifyDataSetChanged();
    }
}
