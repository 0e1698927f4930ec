/*
 * Shows special-price tire history records as one flat list built from pages fetched by JSON POST,
 * appending pages as the user scrolls. refreshData() clears the adapter and requests page 1, while
 * getView() requests page detailListArray.size()+1 once a row from the newest page is bound, no
 * request is pending and the end has not been reached. Each accepted page is appended to
 * detailListArray, its rows are added to count, and isEndOfList compares count with totalRecord.
 * getEntry() and getItem() turn a flat position into a page and a row by walking the pages in
 * order. listGeneration, bumped by clear(), makes paging callbacks that arrive after a refresh
 * return without effect.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireExpiredListActivity;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireExpiredListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.upload.SpecialPriceTireListPostBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableSpecialPriceTireExpiredListAdapter extends SpecialPriceExpiredTireListAdapter {
    /**
     * Set once the last-page toast is shown, so it appears at most once per list until clear().
     */
    private boolean isPrompted = false; // 是否已经显示"最后一页"信息
    /**
     * Set before each request is queued and cleared by its callbacks, so getView() never queues a
     * second page while one is in flight.
     */
    private boolean isLoading = false; // 用作瀑布流加载锁
    private boolean isEndOfList = false; // 列表是否到达最后一个
    /**
     * Paging callbacks compare the value captured at send time with this field, e.g. sent at 2,
     * refresh makes it 3, and the late response sees 2 != 3 and does nothing.
     */
    private int listGeneration = 0; // 每次clear()加一, 用于丢弃旧列表的分页结果

    private String Uri = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_EXPIRED_TIRE_LIST();
    /**
     * One response bean per loaded page, in arrival order; its size gives the next page number and
     * its pages' row counts drive position lookup.
     */
    private List<GsonSpecialPriceTireExpiredListBean> detailListArray = new ArrayList<GsonSpecialPriceTireExpiredListBean>();

    public AppendableSpecialPriceTireExpiredListAdapter(SpecialPriceTireExpiredListActivity controller) {
        super(controller);
    }

    /**
     * 构造Gson的请求参数
     *
     * @param pageSize 请求的页码
     * @return Gson的请求参数
     */
    private String getGsonRequestParams(int pageSize) {
        // The argument goes into currentPage, so callers pass a 1-based page number: 1 from
        // refreshData(), getNextPage() from getView().
        SpecialPriceTireListPostBean gsonPostBean = new SpecialPriceTireListPostBean();
        gsonPostBean.currentPage=pageSize;
        Gson gson = new Gson();
        return  gson.toJson(gsonPostBean);
    }

    @Override
    public void refreshData() {
        if (mController == null) return;
        // 清空已经加载的数据
        clear();

        // Page 1 is right here because clear() has just emptied detailListArray, so getNextPage()
        // is also 1.
        final String gsonRequestParams = getGsonRequestParams(1);
        final GsonPostJsonRequest<GsonSpecialPriceTireExpiredListBean> gsonRequest
                = new GsonPostJsonRequest<GsonSpecialPriceTireExpiredListBean>(
                Uri,  gsonRequestParams, GsonSpecialPriceTireExpiredListBean.class,
                new Response.Listener<GsonSpecialPriceTireExpiredListBean>() {
                    @Override
                    public void onResponse(GsonSpecialPriceTireExpiredListBean response) {
                        // The lock is released before the controller check, so a missing
                        // controller does not block later paging.
                        isLoading = false;
                        if (mController == null) return;
                        mController.stopSwipeRefreshing();
                        // An invalid, null or empty first page shows the no-data state and stores
                        // nothing, so count stays 0 and getNextPage() stays 1.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)
                                || response.data == null || CollectionUtils.isEmpty(response.data.list)) {
                            mController.loadedButNoData();
                            return;
                        }
                        // 初始化数据
                        response.initData();
                        // 更新界面
                        mController.loadedWithData();
                        // Records on the page bean how many rows it actually holds.
                        response.data.pageSize = response.data.list.size();

                        detailListArray.add(response);
                        count += response.data.list.size();
                        // For example, totalRecord 25 with 10 rows on page 1 gives count 10 and
                        // paging stays open.
                        isEndOfList = count >= response.data.totalRecord;
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                if (mController == null) return;
                mController.stopSwipeRefreshing();
                mController.loadedWithError();
            }
        });
        // 发送请求
        if (mController == null) return;
        // Held until one of the two callbacks above runs.
        isLoading = true;
        mController.addRequestToRequestQueue(gsonRequest);
        mController.stopSwipeRefreshing();
        mController.showLoadingToast();
    }

    @Override
    public void deleteItem(GsonUniversalSpecialPriceTireItemInfoBean item) {
        // Searches every page in order and removes only the first row whose id matches, then
        // stops, so a later row with the same id stays.
        for (int i=0;i<detailListArray.size();i++){
            if (detailListArray.get(i)!=null&&detailListArray.get(i).data!=null&&!CollectionUtils.isEmpty(detailListArray.get(i).data.list)){
                for (int u=0;u<detailListArray.get(i).data.list.size();u++){
                    if (detailListArray.get(i).data.list.get(u).id==item.id){
                        detailListArray.get(i).data.list.remove(u);
                        // getCount() reads count, so it drops with the row.
                        count--;
                        // The page bean stays in detailListArray even if this was its last row, so
                        // getNextPage() is unchanged.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected GsonSpecialPriceTireExpiredListBean getEntry(int position) {
        // Subtracts each page's size from position until it falls inside one; with pages of 10 and
        // 10, position 13 skips page 1 (13 - 10 = 3) and returns page 2, and any position past the
        // last row yields null.
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTireExpiredListBean i : detailListArray) {
            int sum = i.data.list.size();
            if (position < sum) {
                return i;
            }
            position -= sum;
        }
        return null;
    }

    @Override
    public GsonUniversalSpecialPriceTireItemInfoBean getItem(int position) {
        // Same walk as getEntry(), returning the row itself; position 13 with two pages of 10
        // gives row 3 of page 2.
        if (detailListArray == null) return null;
        for (GsonSpecialPriceTireExpiredListBean i : detailListArray) {
            int sum = i.data.list.size();
            if (position < sum) {
                return i.data.list.get(position);
            }
            position -= sum;
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View returnView =  super.getView(position, convertView, parent);
        // 如果滑到底, 检查该条信息的页码是否等于(nextPage - 1), 如果不等于, 则不load
        // 因为如果当前页码是1页(第一页), 那么(nextPage - 1)的结果应该是1,
        // 也就是如果这个true, 那么用户滑到了当前页码的最底端.
        // 有可能是某种Bug, 让前面的执行完后下面这句仍然是true, 那么就得加个锁
        if (getEntry(position).data.currentPage != ( getNextPage() - 1)) {
            // With two pages loaded getNextPage() is 3, so only rows whose page reports
            // currentPage 2 go on to the paging checks below.
            return returnView;
        }
        if (isLoading) return returnView;
        // 如果是最后一个, 就算了, 显示下拉提示即可, 当充满一个屏幕再欲载入下一页时,
        // 就显示提示信息, 同时锁定不load任何数据
        if (isEndOfList) {
            if (isPrompted) return returnView;
            // Fires only when the very last row is bound and at least two pages were loaded; with
            // one page getNextPage() is 2 and no toast shows.
            if (position + 1 == getCount() && getNextPage() > 2) {
                mController.showSimpleToast(R.string.last_page_prompt);
                isPrompted = true;
            }
            return returnView;
        }
        // 如果该条目满足上面的条件, 那么接下来载入下一页的数据
        // 加一个锁避免并发导致获取同一页数据, 会重复加入Adapter
        isLoading = true;
        // Captured so both callbacks can tell whether clear() ran after this request was sent.
        final int generation = listGeneration;
        String gsonRequestParams = getGsonRequestParams(getNextPage());
        final GsonPostJsonRequest<GsonSpecialPriceTireExpiredListBean> gsonRequest
                = new GsonPostJsonRequest<GsonSpecialPriceTireExpiredListBean>(
                Uri,  gsonRequestParams, GsonSpecialPriceTireExpiredListBean.class,
                new Response.Listener<GsonSpecialPriceTireExpiredListBean>() {
                    @Override
                    public void onResponse(GsonSpecialPriceTireExpiredListBean response) {
                        // A stale response returns before touching isLoading, which the refresh
                        // request now controls.
                        if (generation != listGeneration) return;
                        isLoading = false;
                        // A failed or empty page frees the lock but appends nothing, so the same
                        // page number is requested the next time a newest-page row is bound.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)) return;
                        if (response.data == null || CollectionUtils.isEmpty(response.data.list)) return;
                        // 初始化数据
                        response.initData();
                        // 更新界面
                        detailListArray.add(response);
                        count = count + response.data.list.size();
                        // For example, count 20 plus 5 new rows against totalRecord 25 ends
                        // paging.
                        isEndOfList = count >= response.data.totalRecord;
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (generation != listGeneration) return;
                // Only frees the lock; the next bind of a newest-page row retries the same page.
                isLoading = false;
            }
        });
        // 发送请求
        mController.addRequestToRequestQueue(gsonRequest);
        return returnView;
    }

    public int getNextPage() {
        // Treats each stored bean as one page fetched in order from page 1, e.g. two beans mean
        // page 3 is next.
        return detailListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return this.isEndOfList;
    }

    public void clear() {
        count = 0;
        // Invalidates every paging request still in flight before the stored pages are dropped.
        listGeneration++;
        detailListArray.clear();
        isPrompted = false;
        notifyDataSetChanged();
    }
}
