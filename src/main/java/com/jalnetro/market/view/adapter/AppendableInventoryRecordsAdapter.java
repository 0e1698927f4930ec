/*
 * Backs an inventory list whose rows come from a paged server endpoint, and keeps each received
 * page as one bean in detailListArray. refreshData clears the state and requests page 1. After
 * that, getView requests the next page whenever a row from the newest page is drawn and no load is
 * in flight. A list position is mapped to a page by summing the stored pageSize values, and to an
 * item inside that page by subtracting the sizes of the earlier pages. A generation counter,
 * bumped by clear, makes callbacks from requests sent before a refresh return without touching any
 * state.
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
import com.jalnetro.market.controller.InventoryRecordsController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableInventoryRecordsAdapter extends InventoryRecordsAdapter {


    /**
     * Set once the running item count reaches or passes the server's total; while it is set,
     * getView requests no further pages.
     */
    private boolean isEndOfList = false;
    /**
     * Limits the last-page toast to one showing per list load; clear resets it.
     */
    private boolean isPrompted = false;
    /**
     * True while a next-page request is outstanding, so repeated getView calls for rows of the
     * same page send only one request.
     */
    private boolean isLoading = false;
    /**
     * Each next-page request captures this value; if clear has run since then, the values differ
     * and the callback returns early.
     */
    private int generation = 0;
    private String Uri = URLInterface.Companion.getNATICE_API_TIRE_STORAGES_LIST();

    /**
     * Holds one bean per received page, in arrival order; getNextPage relies on the page count
     * here.
     */
    private List<GsonTireWarehouseListBean> detailListArray = new ArrayList<>();

    public AppendableInventoryRecordsAdapter(Context c, InventoryRecordsController controller) {
        super(c,controller);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Runs before the request so that page 1 lands in an empty list and any pending next-page
        // callback is invalidated.
        clear();
        HashMap<String,String> params = new HashMap<>();
        params.put("pageNumber","1");

        GsonRequest<GsonTireWarehouseListBean> gsonRequest = new GsonRequest<GsonTireWarehouseListBean>(
                Uri,
                params,
                GsonTireWarehouseListBean.class,
                new Response.Listener<GsonTireWarehouseListBean>() {
                    @Override
                    public void onResponse(GsonTireWarehouseListBean json) {
                        controller.stopSwipeRefreshing();
                        if(FunctionUtils.isGsonDataVaild(json,mContext)){
                            if(json.data == null) controller.showErrorToast("数据错误");
                            else{
                                if(json.data.length!=0){
                                    // pageSize is overwritten with the row count that actually
                                    // arrived, for example 17, so position mapping matches the
                                    // data.
                                    json.pageSize = json.data.length;
                                    detailListArray.add(json);
                                    count = count + json.data.length;
                                    // The list ends when count >= total. For example, with total
                                    // 45, pages of 20 and 20 give 40 and loading continues; a
                                    // third page of 5 gives 45 and stops it.
                                    isEndOfList = (count > json.total) || (count == json.total);
                                    AppendableInventoryRecordsAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                controller.showLoadError();
            }
        });
        if (controller != null) controller.addRequestToRequesrtQueue(gsonRequest);
    }


    @Override
    protected GsonTireWarehouseListBean getEntry(int position) {
        GsonTireWarehouseListBean bean = null;
        if (detailListArray != null){
            // The bean stays null when position lies past the rows of every stored page.
            int arrayposition = getArrayListPositionOfTheListViewPosition(position);
            if(arrayposition >= 0) bean = detailListArray.get(arrayposition);
        }
        return bean;
    }

    /**
     * Adds page sizes until position falls below the running sum. For example, with sizes 20 and
     * 15 and position 25, 25 < 20 fails and 25 < 35 holds, so index 1 is returned. Positions of 35
     * or more give -1.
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
        // Only rows of the newest stored page trigger paging: getNextPage()-1 is the number of
        // stored pages, and it is compared with the pageNumber the server put in the bean.
        if (getEntry(position).pageNumber == getNextPage()-1 && !isLoading){
            if (isEndOfList){
                // The toast appears only on the row where position+1 equals getCount(), and only
                // after two or more pages have loaded.
                if(!isPrompted && position+1 == getCount() && getNextPage() > 2) {
                    controller.showSimpleToast(mContext.getResources().getString(R.string.last_page_prompt));
                    isPrompted = true;
                }
            }else{
                LogUtils.e("LOAD PAGE "+getNextPage());
                isLoading = true;
                // Snapshot of the generation, which both callbacks compare against.
                final int requestGeneration = generation;
                HashMap<String,String> params = new HashMap<>();

                params.put("pageNumber",""+getNextPage());

                GsonRequest<GsonTireWarehouseListBean> gsonRequest = new GsonRequest<GsonTireWarehouseListBean>(
                        Uri,
                        params,
                        GsonTireWarehouseListBean.class,
                        new Response.Listener<GsonTireWarehouseListBean>() {
                            @Override
                            public void onResponse(GsonTireWarehouseListBean json) {
                                // A refresh happened after this request was sent, so this page
                                // does not belong to the current list.
                                if (requestGeneration != generation) return;
                                isLoading = false;
                                if(FunctionUtils.isGsonDataVaild(json,mContext)){
                                    if(json.data != null){
                                        if(json.data.length!=0){
                                            json.pageSize = json.data.length;
                                            detailListArray.add(json);
                                            count = count + json.data.length;
                                            if (count > json.total || count == json.total) isEndOfList = true;
                                            else isEndOfList = false;
                                            AppendableInventoryRecordsAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //if it fails then easy just set isLoading back to normal
                        //if it fails the results will not be implemented
                        if (requestGeneration != generation) return;
                        // Clearing the flag lets a later getView retry the same page number,
                        // because detailListArray did not grow.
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
     * Does the same subtraction as the public version, but the caller supplies the page index.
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
        // Returns the next 1-based page number; with two pages stored it returns 3.
        return detailListArray.size()+1;
    }

    public boolean getIsEnd(){
        return isEndOfList;
    }
    /**
     * Bumping generation invalidates the callbacks of pending requests, and resetting isLoading
     * lets the next getView request again.
     */
    public void clear(){
        count = 0;
        generation++;
        isLoading = false;
        detailListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        AppendableInventoryRecordsAdapter.this.notifyDataSetChanged();
    }
}
