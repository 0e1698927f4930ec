/*
 * Drives a tire-rejection list loaded page by page from the server, keeping each received page as
 * one bean in detailListArray. refreshData clears the state, requests page 1, and tells the
 * controller whether any data came back. getView requests the next page when a row of the newest
 * page is drawn and nothing is loading. Next-page responses are kept only if the number of stored
 * pages has not changed since the request was sent.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRejectionListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.TireRefusesController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableTireRefusesAdapter extends TireRefuseListAdapter{

    /**
     * Becomes true when count reaches or passes the server total, which ends paging.
     */
    private boolean isEndOfList = false;
    /**
     * Ensures the last-page toast shows at most once until clear runs.
     */
    private boolean isPrompted = false;
    /**
     * Set while a next-page request is pending, so repeated getView calls do not send duplicates.
     */
    private boolean isLoading = false;
    private String Uri = URLInterface.Companion.getNATICE_API_TIRE_REJECTION_LIST();

    /**
     * Holds one bean per page; getNextPage derives the page number from its size.
     */
    private List<GsonTireRejectionListBean> detailListArray = new ArrayList<>();

    public AppendableTireRefusesAdapter(Context c, TireRefusesController controller) {
        super(c,controller);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Empties the list first, so page 1 starts from a zero count and an empty page array.
        clear();
        HashMap<String,String> params = new HashMap<>();
        params.put("pageNumber","1");

        GsonRequest<GsonTireRejectionListBean> gsonRequest = new GsonRequest<GsonTireRejectionListBean>(
                Uri,
                params,
                GsonTireRejectionListBean.class,
                new Response.Listener<GsonTireRejectionListBean>() {
                    @Override
                    public void onResponse(GsonTireRejectionListBean json) {
                        controller.stopSwipeRefreshing();
                        if(FunctionUtils.isGsonDataVaild(json,mContext)){
                            // Both the null-data and the empty-page cases report no data to the
                            // controller, and neither one stores a page.
                            if(json.data == null) {
                                controller.showErrorToast("数据错误");
                                controller.refreshNoData();
                            } else{
                                if(json.data.length == 0) controller.refreshNoData();
                                else{
                                    // The actual row count becomes pageSize, which the position
                                    // lookups sum.
                                    json.pageSize = json.data.length;
                                    detailListArray.add(json);
                                    count = count + json.data.length;
                                    // For example, with total 25 and a first page of 25 rows,
                                    // count equals total, so the list ends after a single page.
                                    isEndOfList = (count > json.total) || (count == json.total);
                                    AppendableTireRefusesAdapter.this.notifyDataSetChanged();
                                    // Called only after a non-empty page has been stored.
                                    controller.refreshHasData();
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
        if (controller != null) controller.addRequestToRequesrtQueue(gsonRequest);
    }


    @Override
    protected GsonTireRejectionListBean getEntry(int position) {
        GsonTireRejectionListBean bean = null;
        if (detailListArray != null){
            int arrayposition = getArrayListPositionOfTheListViewPosition(position);
            // A negative index means position lies beyond every stored row, and the result stays
            // null.
            if(arrayposition >= 0) bean = detailListArray.get(arrayposition);
        }
        return bean;
    }

    /**
     * Finds the page holding position by adding page sizes. For example, with sizes 10 and 10,
     * position 12 fails 12 < 10 and passes 12 < 20, so index 1 is returned.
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
        // Paging starts only from rows whose bean's pageNumber equals the number of stored pages
        // (getNextPage()-1).
        if (getEntry(position).pageNumber == getNextPage()-1 && !isLoading){
            if (isEndOfList){
                // Requires the last row, where position+1 equals getCount(), and two or more
                // loaded pages.
                if(!isPrompted && position+1 == getCount() && getNextPage() > 2) {
                    controller.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            }else{
                LogUtils.e("LOAD PAGE "+getNextPage());
                isLoading = true;
                HashMap<String,String> params = new HashMap<>();

                // Captured so the response can check that the list still expects this page number.
                final int requestedPage = getNextPage();
                params.put("pageNumber",""+requestedPage);

                GsonRequest<GsonTireRejectionListBean> gsonRequest = new GsonRequest<GsonTireRejectionListBean>(
                        Uri,
                        params,
                        GsonTireRejectionListBean.class,
                        new Response.Listener<GsonTireRejectionListBean>() {
                            @Override
                            public void onResponse(GsonTireRejectionListBean json) {
                                // Reset before the checks, so a dropped response still lets later
                                // getView calls request again.
                                isLoading = false;
                                if(FunctionUtils.isGsonDataVaild(json,mContext)){
                                    if(json.data != null){
                                        // The page is stored only when requestedPage still equals
                                        // getNextPage(). If pages were added or cleared in the
                                        // meantime, the numbers no longer match and the response
                                        // is dropped.
                                        if(json.data.length!=0 && requestedPage == getNextPage()){
                                            detailListArray.add(json);
                                            count = count + json.data.length;
                                            // For example, with total 25 and stored counts of 10
                                            // and then 20, loading continues; a third page of 5
                                            // reaches 25 and ends the list.
                                            if (count > json.total || count == json.total) isEndOfList = true;
                                            else isEndOfList = false;
                                            AppendableTireRefusesAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //if it fails then easy just set isLoading back to normal
                        //if it fails the results will not be implemented
                        isLoading = false;
                    }
                });
                if (controller != null) controller.addRequestToRequesrtQueue(gsonRequest);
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
     * Applies the same subtraction when the page index is already known.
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
        // The 1-based page number to request next; it is 1 when no page is stored.
        return detailListArray.size()+1;
    }

    public boolean getIsEnd(){
        return isEndOfList;
    }
    /**
     * Resets count, pages and the end and prompt flags, then redraws the list as empty.
     */
    public void clear(){
        count = 0;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        AppendableTireRefusesAdapter.this.notifyDataSetChanged();
    }
}
