/*
 * Feeds tire-model search results to a ListView in pages, each page fetched with the criteria from
 * the SearchTireBean and stored as one response bean in detailListArray. refreshData clears the
 * list and loads page 1; getView then requests the next page when a row of the newest page is
 * drawn, until the rows held reach the server's total. Row positions are mapped to a page and an
 * offset within it by summing each page's pageSize. The generation counter, bumped on every clear,
 * lets page responses sent before a clear be thrown away, and isLoading allows one page request at
 * a time.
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
import com.jalnetro.market.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.controller.SellerShowPostSelectTireModelProductViewFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布秀店时选择轮胎型号的分页加载Adapter
 */
public class AppendableSellerShowPostSelectTireModelAdapter extends SellerShowPostSelectTireModelAdapter {

    //是否已经提示了最后的数据
    private boolean isPrompted = false;
    //是否正在加载list数据
    private boolean isLoading = false;
    //是否已经是列表的最后一项数据
    private  boolean isEndOfList = false;
    //每次清空数据时递增，用于丢弃清空前发出的分页请求的结果
    private int generation = 0;

    /**
     * Every request, first page or later, posts to this one endpoint.
     */
    private String Uri = URLInterface.Companion.getNATIVE_API_GET_HISTORY_INVENTORY_LIST();

    /**
     * One response bean per loaded page, in page order; each bean's pageSize is set to its row
     * count before it is added.
     */
    private List<GsonTirePurchaseListBean> detailListArray;

    /**
     * Search criteria copied into every request; setSearchTireBean swaps it for later requests
     * without reloading.
     */
    private SearchTireBean mBean;


    public AppendableSellerShowPostSelectTireModelAdapter(
            SellerShowPostSelectTireModelController mController,
            SellerShowPostSelectTireModelProductViewFragmentController mFragmentmController,SearchTireBean searchTireBean
    ) {
        super(mController);
        this.detailListArray = new ArrayList<GsonTirePurchaseListBean>();
        this.mBean = searchTireBean;
    }
    public void setSearchTireBean(SearchTireBean searchTireBean){
        this.mBean = searchTireBean;
    }


    @Override
    public void refreshData(){
        // Without a controller nothing is cleared or requested.
        if (mController == null) {
            return;
        }
        // clear bumps generation, so any page request still pending from getView is discarded when
        // it returns.
        clear();
        HashMap<String, String> params = new HashMap<String, String>();
        // The first page is always number 1; later pages take their number from getNextPage in
        // getView.
        params.put("pageNumber", "1");
        params.put("wd",mBean.getWd() );
        params.put("tireWidth",mBean.getTireWidth());
        params.put("tireRim",mBean.getTireRim());
        params.put("tireAspectratio", mBean.getTireAspectratio());
        params.put("brandId", mBean.getBrandId());
        params.put("car_sort", mBean.getCar_sort());
        LogUtils.e("wd" + mBean.getWd());
        LogUtils.e("tireWidth" + mBean.getTireWidth());
        LogUtils.e("tireRim" + mBean.getTireRim());
        LogUtils.e("tireAspectratio" + mBean.getTireAspectratio());
        LogUtils.e("brandId" + mBean.getBrandId());
        LogUtils.e("car_sort" + mBean.getCar_sort());
        GsonRequest<GsonTirePurchaseListBean> gsonRequest = new GsonRequest<GsonTirePurchaseListBean>(
                Uri, params, GsonTirePurchaseListBean.class,
                new Response.Listener<GsonTirePurchaseListBean>() {
                    @Override
                    public void onResponse(GsonTirePurchaseListBean json) {
                        if (mController == null) {
                            return;
                        }

                        mController.stopSwipeRefreshing();
                        // An invalid response leaves the list empty as clear left it.
                        if (!FunctionUtils.isGsonDataVaild(json, mController)) {
                            return;
                        }
                        if (json.data == null) {
                            mController.showErrorToast("数据错误");
                            mController.refreshNoData();
                            return;
                        }
                        // A page with rows is stored; isEndOfList compares rows held against the
                        // response's total, e.g. 20 rows with total 20 ends paging at once.
                        if (json.data.length == 0) {
                            mController.refreshNoData();

                        } else {
                            // pageSize is overwritten with the actual row count because position
                            // mapping sums these values.
                            json.pageSize = json.data.length;
                            detailListArray.add(json);
                            count += json.data.length;
                            isEndOfList = count >= json.total;

                            notifyDataSetChanged();
                            mController.refreshHasData();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mController == null) {
                            return;
                        }
                        mController.showLoadError();
                    }
                });

        // The swipe spinner starts only when the search view is hidden.
        if (!mController.isSearchViewShow) {
            mController.startSwipeRefreshing();
        }
        mController.addRequestToRequesrtQueue(gsonRequest);
    }

    @Override
    protected GsonTirePurchaseListBean getEntry(int position) {
        // Returns the page bean holding the row, or null when the position lies past every stored
        // page.
        GsonTirePurchaseListBean ret = null;
        if (detailListArray != null) {
            int arraypos = getArrayListPositionOfTheListViewPosition(position);
            if (arraypos >= 0) {
                ret = detailListArray.get(arraypos);
            }
        }

        return ret;
    }

    /**
     * Returns the index of the first page whose running row total exceeds lvpos; e.g. pages of 20
     * and 15 put position 25 in page 1 (20 <= 25 < 35), and position 35 gives -1.
     */
    private int getArrayListPositionOfTheListViewPosition(int lvpos){
        if (detailListArray == null){
            return -1;
        }else{
            int pagesize = 0;
            for (int i=0;i<detailListArray.size();i++){
                pagesize += detailListArray.get(i).pageSize;
                if (lvpos < pagesize){
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = super.getView(position, convertView, parent);
        // Paging starts only from rows of the newest page: that page's pageNumber, as returned by
        // the server, must equal the number of stored pages (getNextPage() - 1), and no request
        // may be pending.
        if (getEntry(position).pageNumber != getNextPage() - 1 || isLoading){
            return ret;
        }

        if (isEndOfList){
            if (isPrompted){
                return ret;
            }

            // The last-page toast shows once, only on the final row and after at least two pages.
            if (position + 1 == getCount() && getNextPage() > 2){
                mController.showSimpleToast(R.string.last_page_prompt);
                isPrompted = true;
            }
            return ret;
        }

        LogUtils.e("LOAD PAGE " + getNextPage());
        // isLoading and the captured generation are set before the request so rows drawn meanwhile
        // start nothing and a clear meanwhile voids the result.
        isLoading = true;
        final int requestGeneration = generation;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", "" + getNextPage());
        params.put("wd",mBean.getWd());
        params.put("tireWidth", mBean.getTireWidth());
        params.put("tireRim", mBean.getTireRim());
        params.put("tireAspectratio", mBean.getTireAspectratio());
        params.put("brandId",mBean.getBrandId());
        params.put("car_sort", mBean.getCar_sort());
        GsonRequest<GsonTirePurchaseListBean> gsonRequest = new GsonRequest<GsonTirePurchaseListBean>(
                Uri, params, GsonTirePurchaseListBean.class,
                new Response.Listener<GsonTirePurchaseListBean>() {
                    @Override
                    public void onResponse(GsonTirePurchaseListBean json) {
                        // isLoading is released before the generation check so a discarded
                        // response still lets paging resume.
                        isLoading = false;
                        if (requestGeneration != generation) {
                            return;
                        }
                        if (!FunctionUtils.isGsonDataVaild(json, mController)) {
                            return;
                        }

                        // An empty page is dropped without setting isEndOfList, so the same page
                        // number can be asked for again when a row is next drawn.
                        if (json.data == null || json.data.length == 0){
                            return;
                        }
                        json.pageSize = json.data.length;
                        detailListArray.add(json);
                        count += json.data.length;
                        // Same end test as refreshData: stop once rows held reach the server
                        // total.
                        isEndOfList = count >= json.total ? true : false;

                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page only releases isLoading; the next drawn row of the newest page
                // retries it.
                isLoading = false;
            }
        });

        if (mController == null){
            return ret;
        }


        mController.addRequestToRequesrtQueue(gsonRequest);

        return ret;
    }

    /**
     * 由ListView中的位置找到对应的下标返回
     *
     * @param position ListView中的位置
     * @return 我们需要的下标，不存在时为-1
     */
    @Override
    protected int getJsonItemPositionOfTheListViewPosition(int position) {
        // Converts a list position to a row index inside its page by subtracting the sizes of
        // earlier pages; with pages of 20 and 15, position 25 gives 25 - 20 = 5. A position past
        // all pages gives -1.
        int ret = position;
        int arraypos = getArrayListPositionOfTheListViewPosition(position);
        if (arraypos < 0){
            ret = -1;
        }else{
            for (int i=0;i<arraypos;i++){
                ret -= detailListArray.get(i).pageSize;
            }
        }

        return ret;
    }

    public int getNextPage(){
        // Stored pages plus one, so with 3 pages the next request is page 4; empty responses never
        // add a page.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd(){
        return isEndOfList;
    }

    /**
     * 清空数据
     */
    public void clear(){
        // Only count, generation, the pages and isPrompted are reset; isEndOfList and isLoading
        // keep their values until a later response changes them.
        count = 0;
        generation++;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }

}
