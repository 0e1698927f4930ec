/*
 * Backs a wallet balance-detail list whose rows come from a paged endpoint, filtered by the
 * account type given at construction. refreshData clears the state and requests page 1, and
 * getView then fetches each further page when a row of the newest page is drawn. Every received
 * page is stored as one bean, and list positions are resolved by summing or subtracting the stored
 * page sizes. listGeneration, bumped by clear, lets stale next-page callbacks return without
 * adding their page.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletBalanceDetailBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.MyWalletBalanceDetailController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableMyWalletBalanceDetailListViewAdapter extends MyWalletBalanceDetailListViewAdapter{

    /**
     * Becomes true once the accumulated item count reaches the server's total; getView then stops
     * requesting pages.
     */
    private boolean isEndOfList = false;
    /**
     * Keeps the last-page toast to one showing until clear runs.
     */
    private boolean isPrompted = false;
    /**
     * Guards against sending several next-page requests while one is still pending.
     */
    private boolean isLoading = false;
    /**
     * Compared with the value each next-page request captured, so that a response to a request
     * sent before the last clear is ignored.
     */
    private int listGeneration = 0;

    /**
     * Holds one bean per page in arrival order; its size plus one is the page number getNextPage
     * hands out.
     */
    private List<GsonMyWalletBalanceDetailBean> detailListArray = new ArrayList<>();
    /**
     * Sent with every request as the accountType parameter, so refreshes and appended pages query
     * the same account type.
     */
    protected int _PAGETYPE;

    /**
     *
     * @param c Context
     * @param controller Controller
     * @param _PAGETYPE 账户类型，作为 accountType 参数发送
     *
     */
    public AppendableMyWalletBalanceDetailListViewAdapter(Context c,MyWalletBalanceDetailController controller,int _PAGETYPE) {
        super(c,controller);
        this._PAGETYPE = _PAGETYPE;
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Resets counters and pages before page 1 is requested, so the first response starts the
        // list from zero.
        clear();
        HashMap<String,String> params = new HashMap<>();
        // The account type is converted to a decimal string because request parameters are
        // string-valued.
        params.put("accountType",String.valueOf(_PAGETYPE));
        params.put("pageNumber","1");

        GsonRequest<GsonMyWalletBalanceDetailBean> gsonRequest = new GsonRequest<GsonMyWalletBalanceDetailBean>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_BALANCE_DETAIL(),
                params,
                GsonMyWalletBalanceDetailBean.class,
                new Response.Listener<GsonMyWalletBalanceDetailBean>() {
                    @Override
                    public void onResponse(GsonMyWalletBalanceDetailBean json) {
                        // Every controller call in the callbacks is guarded, so responses arriving
                        // without a controller change nothing.
                        if(controller!=null){
                            controller.stopSwipeRefreshing();
                            if(FunctionUtils.isGsonDataVaild(json,mContext)){
                                if(json.data == null) controller.showErrorToast("数据错误");
                                else{
                                    // An empty first page shows a toast and stores nothing, so
                                    // getNextPage stays 1.
                                    if(json.data.length == 0) controller.showErrorToast("没有记录");
                                    else{
                                        // pageSize records the real row count of this page;
                                        // position lookups rely on it.
                                        json.pageSize = json.data.length;
                                        detailListArray.add(json);
                                        count = count + json.data.length;
                                        // For example, with total 30 and a first page of 20 rows,
                                        // count is 20 and paging continues; a second page of 10
                                        // brings count to 30 and ends the list.
                                        isEndOfList = (count > json.total) || (count == json.total);
                                        AppendableMyWalletBalanceDetailListViewAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(controller!=null){
                    controller.stopSwipeRefreshing();
                    controller.showLoadError();
                }
            }
        });
        if (controller != null) controller.addRequestToRequestQueue(gsonRequest);
    }


    @Override
    protected GsonMyWalletBalanceDetailBean getEntry(int position) {
        GsonMyWalletBalanceDetailBean bean = null;
        if (detailListArray != null){
            int arrayposition = getArrayListPositionOfTheListViewPosition(position);
            // getArrayListPositionOfTheListViewPosition returns -1 past the last stored row, which
            // leaves the result null.
            if(arrayposition >= 0) bean = detailListArray.get(arrayposition);
        }
        return bean;
    }

    /**
     * Returns the index of the page that holds position. For example, with sizes 20 and 20,
     * position 39 gives 39 < 40 and index 1, while position 40 gives -1.
     */
    private int getArrayListPositionOfTheListViewPosition(int position){
        if (detailListArray != null) {
            int pagesize = 0;
            for(int i = 0 ; i < detailListArray.size() ; i++){
                pagesize = pagesize + detailListArray.get(i).pageSize;
                if(position < pagesize) return i;
            }
            return -1;
        } else return -1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);
        // getNextPage()-1 equals the number of stored pages, so only rows whose bean carries that
        // page number start the next request.
        if (getEntry(position).pageNumber == getNextPage()-1 && !isLoading){
            if (isEndOfList){
                // The toast needs the last row (position+1 == getCount()) and at least two stored
                // pages, so a list that fits in one page never shows it.
                if(!isPrompted && position+1 == getCount() && getNextPage() > 2) {
                    controller.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            }else{
                LogUtils.e("LOAD PAGE "+getNextPage());
                isLoading = true;
                // The generation in effect when the request was sent; both listeners check it.
                final int requestGeneration = listGeneration;
                HashMap<String,String> params = new HashMap<>();

                params.put("accountType",String.valueOf(_PAGETYPE));
                // With one page stored this sends "2".
                params.put("pageNumber",""+getNextPage());

                GsonRequest<GsonMyWalletBalanceDetailBean> gsonRequest = new GsonRequest<GsonMyWalletBalanceDetailBean>(
                        URLInterface.Companion.getNATIVE_API_MY_WALLET_BALANCE_DETAIL(),
                        params,
                        GsonMyWalletBalanceDetailBean.class,
                        new Response.Listener<GsonMyWalletBalanceDetailBean>() {
                            @Override
                            public void onResponse(GsonMyWalletBalanceDetailBean json) {
                                // The response belongs to a list that was cleared after the
                                // request went out.
                                if (requestGeneration != listGeneration) return;
                                isLoading = false;
                                if(FunctionUtils.isGsonDataVaild(json,mContext)){
                                    if(json.data != null){
                                        if(json.data.length!=0){
                                            json.pageSize = json.data.length;
                                            detailListArray.add(json);
                                            count = count + json.data.length;
                                            // Sets isEndOfList either way, so a total that grows
                                            // on the server can reopen paging.
                                            if (count > json.total || count == json.total) isEndOfList = true;
                                            else isEndOfList = false;
                                            AppendableMyWalletBalanceDetailListViewAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //if it fails then easy just set isLoading back to normal
                        //if it fails the results will not be implemented
                        if (requestGeneration != listGeneration) return;
                        // Only the flag is reset; the page is not added, and a later getView may
                        // request it again.
                        isLoading = false;
                    }
                });
                if (controller != null) controller.addRequestToRequestQueue(gsonRequest);
            }
        }
        return ret;
    }


    @Override
    protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
        int arrpos = getArrayListPositionOfTheListViewPosition(lvpos);
        if(arrpos < 0) lvpos = -1;
        else{
            for(int i=0;i<arrpos;i++){
                lvpos = lvpos - detailListArray.get(i).pageSize;
            }
        }
        return lvpos;
    }

    /**
     * Performs the same subtraction for a page index the caller has already found.
     */
    private int getJsonItemPositionOfTheListViewPosition(int arrpos,int lvpos){
        if(arrpos < 0) lvpos = -1;
        else{
            for(int i=0;i<arrpos;i++){
                lvpos = lvpos - detailListArray.get(i).pageSize;
            }
        }
        return lvpos;
    }

    public int getNextPage(){
        // The next page to request, 1-based; an empty list gives 1.
        return detailListArray.size()+1;
    }

    public boolean getIsEnd(){
        return isEndOfList;
    }
    /**
     * Incrementing listGeneration makes pending next-page callbacks ignore their results; clearing
     * isLoading lets paging restart.
     */
    public void clear(){
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        isLoading = false;
        listGeneration++;
        AppendableMyWalletBalanceDetailListViewAdapter.this.notifyDataSetChanged();
    }
}
