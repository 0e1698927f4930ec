/*
 * Pages tire warehouse records into a list adapter. refreshData(String) stores an optional car
 * number filter, clear() drops loaded pages, and page 1 is requested through the controller's
 * request queue. Each reply page is kept whole in detailListArray, and count sums their row
 * counts, so getItem and getEntry map a flat row position onto a page by walking the pages in
 * order. When getView draws a row from the most recently loaded page and nothing is loading, it
 * requests the next page; once count reaches the server total, it shows a single last-page toast
 * instead. isLoading and requestGeneration keep one next-page request in flight and drop replies
 * that arrive after a clear().
 */
package com.jalnetro.market.view.tire.warehouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseListBean;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseRecordsController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppendableTireWarehouseRecordsAdapter extends
		TireWarehouseRecordsAdapter {

	/**
	 * True once count reaches the latest reply's total; with total 25 in pages of 10, 10 and 5
	 * rows, it turns true when count hits 25 after the third page.
	 */
	private boolean isEndOfList = false;
	/**
	 * Keeps the last-page toast to one showing until clear() resets it.
	 */
	private boolean isPrompted = false;
	/**
	 * Stops getView from sending another next-page request while one is pending; the reply, the
	 * error callback or clear() resets it.
	 */
	private boolean isLoading = false;
	/**
	 * Advanced by clear(), so replies to next-page requests sent before it are ignored.
	 */
	private int requestGeneration = 0;

	private String Uri = URLInterface.Companion.getNATIVE_API_TIRE_STORAGES_LIST();

	private String searchCarNumber;

	/**
	 * Holds one entry per loaded page, in load order; its size plus one is the next page number to
	 * request.
	 */
	private List<GsonTireWarehouseListBean> detailListArray = new ArrayList<GsonTireWarehouseListBean>();

	public AppendableTireWarehouseRecordsAdapter(Context context,
			TireWarehouseRecordsController controller) {
		
		super(context, controller);
		
	}
	
	/**
	 * 清空后只获取第一页并组装数据
	 */
	@Override
	protected void refreshData() {
		// Resets paging state first, so the first-page reply starts from an empty list and a count
		// of 0.
		clear();
		
		Map<String, String> params = new HashMap<>();
		params.put("pageNumber", "1");

		if (!StringUtils.isBlank(searchCarNumber)) {
			params.put("carNumber", searchCarNumber);
		}
		
		GsonRequest<GsonTireWarehouseListBean> myReq = new GsonRequest<>(
				Uri,params,GsonTireWarehouseListBean.class,
				new Response.Listener<GsonTireWarehouseListBean>() {
					@Override
					public void onResponse(GsonTireWarehouseListBean gsonRecordsList) {
						if (mController == null)
							return;
						
						mController.stopSwipeRefreshing();
						
						if (!FunctionUtils.isGsonDataVaild(gsonRecordsList, mController)) {
							mController.loadedButNoData();
							return;
						}
						
						// 如果没有取到数据，直接返回
						if (gsonRecordsList.data == null
								|| gsonRecordsList.data.length == 0) {
							mController.loadedButNoData();
							return;
						}
						
						mController.loadedWithData();
						
						gsonRecordsList.pageSize = gsonRecordsList.data.length;
						detailListArray.add(gsonRecordsList);
						count += gsonRecordsList.data.length;
						isEndOfList = (count >= gsonRecordsList.total);
						notifyDataSetChanged();
						
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mController != null)
							mController.showLoadError();
					}
				});

		if (mController != null) {
			mController.addRequestToRequestQueue(myReq);
			mController.showLoadingToast();
		}
	}
	
	/**
	 * 多页时，通过总数量计算Entry
	 */
	protected GsonTireWarehouseListBean getEntry(int position) {
		if(detailListArray == null)
			return null;
		
		// Subtracts each page's row count until the position falls inside a page; positions at or
		// beyond count run out of pages and return null.
		for (GsonTireWarehouseListBean gsonDetail : detailListArray) {
			
			final int detailSize = gsonDetail.data.length;
			if(position < detailSize)
				return gsonDetail;
			
			position -= detailSize;
		}
		return null;
	}
	
	/**
	 * 多页时，通过总数量计算条目
	 */
	@Override
	public GsonTireWarehouseListBean.Data getItem(int position) {
		if (detailListArray == null)
			return null;
		
		// Uses the same walk as getEntry but returns the row itself: with two pages of 10,
		// position 13 becomes 3 after the first page and returns the second page's data[3].
		for (GsonTireWarehouseListBean gsonDetail : detailListArray) {
			final int detailSize = gsonDetail.data.length;
			if (position < detailSize)
				return gsonDetail.data[position];
			position -= detailSize;
		}
		return null;
	}
	
	/**
	 * 显示到最后加载的一页时加载下一页
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		// 如果属于最后加载的一页
		GsonTireWarehouseListBean currentItem = getEntry(position);
		// Compares the server's pageNumber for this row's page with the number of loaded pages, so
		// only rows from the newest page trigger work; with two pages loaded, getNextPage() is 3
		// and rows of page 2 qualify.
		if (currentItem.pageNumber == (getNextPage() - 1) && !isLoading) {
			if (isEndOfList) {
				// 已无更多数据：滑到最后一条且不止一页时只提示一次
				if (!isPrompted && (position + 1 == getCount())
						&& getNextPage() > 2) {
					// getNextPage() > 2 means at least two pages are loaded, so a result of a
					// single page shows no toast.
					mController.showSimpleToast((mController.getResources().getString(
							R.string.last_page_prompt)));
					isPrompted = true;
				}
			} else {
				LogUtils.e("LOAD PAGE " + getNextPage());
				// Set before the request is queued, so rows drawn while it is pending do not send
				// a duplicate.
				isLoading = true;
				// Captures the current generation, so a reply arriving after clear() is dropped
				// instead of appending a page from the old list or filter.
				final int generation = requestGeneration;
				
				Map<String, String> params = new HashMap<>();
				params.put("pageNumber", getNextPage()+"");
				if (!StringUtils.isBlank(searchCarNumber)) {
					params.put("carNumber", searchCarNumber);
				}
				
				GsonRequest<GsonTireWarehouseListBean> myReq = new GsonRequest<>(
						Uri,params,GsonTireWarehouseListBean.class,
						new Response.Listener<GsonTireWarehouseListBean>() {
							@Override
							public void onResponse(GsonTireWarehouseListBean gsonRecordsList) {
								if (generation != requestGeneration)
									return;
								// Cleared even for empty or invalid replies; detailListArray does
								// not grow, so the next qualifying getView asks for the same page
								// again.
								isLoading = false;
								if (mController == null)
									return;
								
								if (!FunctionUtils.isGsonDataVaild(gsonRecordsList, mController)) {
									return;
								}
								
								// 如果没有取到数据，直接返回
								if (gsonRecordsList.data == null
										|| gsonRecordsList.data.length == 0) {
									return;
								}
								
								detailListArray.add(gsonRecordsList);
								count += gsonRecordsList.data.length;
								isEndOfList = (count >= gsonRecordsList.total);
								
								notifyDataSetChanged();
								
							}
						}, 
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								if (generation != requestGeneration)
									return;
								isLoading = false;
							}
						});

				if (mController != null) {
					mController.addRequestToRequestQueue(myReq);
				}
			}
		}
		return view;
	}
	
	public int getNextPage() {
		return detailListArray.size() + 1;
	}
	
	public boolean getIsEnd() {
		return isEndOfList;
	}
	
	/**
	 * 清空已加载的数据
	 */
	public void clear() {
		count = 0;
		// Bumping the generation makes pending next-page callbacks return early, which is why
		// isLoading is reset here rather than by them.
		requestGeneration++;
		isLoading = false;
		detailListArray.clear();
		isPrompted = false;
		isEndOfList = false;
		notifyDataSetChanged();
	}
	
	/**
	 * 按车牌号刷新记录
	 * @param searchCarNumber	可以为null，刷新整个集合；也可以为车牌号
	 */
	public void refreshData(String searchCarNumber) {
		// Stored before refreshData(), so the first page and every later page carry the carNumber
		// parameter; a blank value sends no filter.
		this.searchCarNumber = searchCarNumber;
		mController.onSearchCallback(searchCarNumber);
		refreshData();
	}
}
