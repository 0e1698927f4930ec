/*
 * Shows the paged available-point list and loads the next page when a row from the newest page is
 * drawn. refreshData clears the pages, requests page 1 and reports the available-point balance to
 * the controller. getView requests page N+1 while the stored row count is below the server's
 * total. Pages sit in order in detailListArray, and generation tags each next-page request so
 * replies from before a clear are dropped.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonAvailablePointListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.controller.MyWalletTirePurchasePointController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableIntegralListViewAdapter extends IntegralAdapter {

	private boolean isEndOfList = false;
	private boolean isPrompted = false;
	private boolean isLoading = false;
	/**
	 * Incremented by clear and compared with the value captured at request time to spot replies
	 * for an older list.
	 */
	private int generation = 0;
	private List<GsonAvailablePointListBean> detailListArray = new ArrayList<GsonAvailablePointListBean>();
	
	
	public AppendableIntegralListViewAdapter(Context c,
			MyWalletTirePurchasePointController controller) {
		super(c, controller);
	}

	@Override
	public void refreshData() {

		clear();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", "1");

		GsonRequest<GsonAvailablePointListBean> gsonRequest = new GsonRequest<GsonAvailablePointListBean>(
				URLInterface.Companion.getNATICE_API_AVAILABLE_POINT_LIST(),
				params,
				GsonAvailablePointListBean.class,
				new Response.Listener<GsonAvailablePointListBean>() {

					@Override
					public void onResponse(
							GsonAvailablePointListBean json) {

						// 关闭下拉loading
						controller.stopSwipeRefreshing();

						if (FunctionUtils.isGsonDataVaild(json,
								mContext)) {
							
							// The balance is passed on whenever it is non-blank, even when the
							// page has no rows.
							if (!StringUtils.isBlank(json.available_point)) {
								AppendableIntegralListViewAdapter.this.controller.setAvailablePoint(json.available_point);							
							}

							if (json.data == null || json.data.length == 0) {
								// 数据为空，显示空数据
								controller.loadedButNoData();
							} else {
								controller.loadedWithData();

								json.pageSize = json.data.length;

								detailListArray.add(json);
								count += json.data.length;

								// With a total of 8 and 8 rows on page 1, this is true at once, so
								// no second page is requested.
								isEndOfList = (count >= json.total);

								notifyDataSetChanged();
							}

						} else {
							controller.loadedButNoData();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 显示错误棚格
						if (controller != null) {
							controller.showLoadError();
						}
					}
				});

		/***
		 * 添加请求到网络请求队列中
		 */
		if (controller != null) {
			controller.addRequestToRequesrtQueue(gsonRequest);

			// Here the loading toast shows on every refresh.
			controller.showLoadingToast();
		}
		
	}   
	
	
	/**
	 * Maps a flat position to its page by subtracting page lengths in order; returns null when the
	 * position is beyond the last row.
	 */
	@Override
	protected GsonAvailablePointListBean getEntry(int position) {

		if (detailListArray != null) {
			for (GsonAvailablePointListBean entry : detailListArray) {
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
	 * Returns the row inside the page found as in getEntry; for pages of 10 and 4 rows, position
	 * 12 gives data[2] of the second page.
	 */
	@Override
	public GsonAvailablePointListBean.Data getItem(int position) {

		if (detailListArray != null) {
			for (GsonAvailablePointListBean entry : detailListArray) {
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

		// Paging below is checked only for rows of the newest page (pageNumber equal to the stored
		// page count) while no request is outstanding.
		View ret = super.getView(position, view, parent);		

		// load next page
		if (getEntry(position).pageNumber == getNextPage() - 1 
				&& !isLoading) {
			// Once all rows are loaded, the final row shows the last-page toast one time, and only
			// if two or more pages are stored.
			if (isEndOfList) {
				// 显示内容已经全部载入的提示
				if (!isPrompted) {
					if ((position + 1) == getCount()) { // 若是在最后一个元素点弹出提示
						if (getNextPage() > 2) { // 只有一页数据时不提示 > 2表示已经刷新完成
							controller
									.showSimpleToast(R.string.last_page_prompt);
							isPrompted = true;
						}
					}
				}
			} else {
				// 开始加载下一页
				LogUtils.e("LOAD PAGE " + getNextPage());

				isLoading = true;
				// Snapshot for the reply to compare against generation after a possible clear.
				final int loadGeneration = generation;

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("pageNumber", "" + getNextPage());
				GsonRequest<GsonAvailablePointListBean> gsonRequest = new GsonRequest<GsonAvailablePointListBean>(
						URLInterface.Companion.getNATICE_API_AVAILABLE_POINT_LIST(), 
						params,
						GsonAvailablePointListBean.class,
						new Response.Listener<GsonAvailablePointListBean>() {

							@Override
							public void onResponse(
									GsonAvailablePointListBean json) {

								// Released before the generation check, since clear does not reset
								// isLoading and a stale reply must still free it.
								isLoading = false;
								if (loadGeneration != generation) return;

								if (FunctionUtils.isGsonDataVaild(json,
										mContext)) {

									// An empty or invalid page leaves the list and getNextPage
									// unchanged, so the same page is asked for on the next draw.
									if (json.data != null && json.data.length != 0) {
										// On later pages the balance is updated only when the page
										// has rows.
										if (!StringUtils.isBlank(json.available_point)) {
											AppendableIntegralListViewAdapter.this.controller.setAvailablePoint(json.available_point);							
										}
										detailListArray.add(json);
										count += json.data.length;

										isEndOfList = (count >= json.total);

										notifyDataSetChanged();
									}
								}
							}
						}, new Response.ErrorListener() {

							// A failure only frees the flag, letting a later draw retry the same
							// page.
							@Override
							public void onErrorResponse(VolleyError error) {
								// 关闭下拉loading
								isLoading = false;
							}
						});

				if (controller != null) {
					controller.addRequestToRequesrtQueue(gsonRequest);
				}
			}
		}

		return ret;
	}

		
	public int getNextPage() {
		// Pages are numbered from 1 in storage order, so this is the stored page count plus one.
		return detailListArray.size() + 1;
	}
	
	public boolean getIsEnd() {
		return isEndOfList;
	}
	
	/**
	 * Drops all pages and bumps generation; an outstanding next-page request keeps isLoading set
	 * until its reply or error arrives.
	 */
	public void clear() {
		generation++;
		count = 0;
		detailListArray.clear();
		isPrompted = false;
		isEndOfList = false;

		notifyDataSetChanged();
	}
	

}
