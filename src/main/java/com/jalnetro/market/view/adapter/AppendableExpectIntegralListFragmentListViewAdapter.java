/*
 * Feeds a list view with point-detail records fetched page by page from one of two endpoints,
 * chosen by TYPE. refreshData clears the adapter and requests page 1. Each later page is requested
 * from getView when a row of the newest loaded page is bound, until the running row count reaches
 * the server's total. Pages are kept whole in detailListArray, and getEntry and getItem map a flat
 * row position onto them. A generation counter, bumped by clear, lets replies to next-page
 * requests made before a clear be dropped.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonToPointListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableExpectIntegralListFragmentListViewAdapter extends ExpectIntegralListFragmentListViewAdapter {

	/**
	 * Set once the rows received reach the server's total; from then on no further page is
	 * requested.
	 */
	private boolean isEndOfList = false;
	/**
	 * Makes the last-page toast appear at most once per load cycle; reset by clear.
	 */
	private boolean isPrompted = false;
	/**
	 * Prevents a second next-page request from being issued while one is still outstanding.
	 */
	private boolean isLoading = false;
	/**
	 * Incremented by clear; next-page callbacks compare it with the value they captured and do
	 * nothing on a mismatch.
	 */
	private int loadGeneration = 0;
	private int TYPE;
	private String visitUrl;
	/**
	 * One element per received page; its size plus one is the next page number to request.
	 */
	private List<GsonToPointListBean> detailListArray = new ArrayList<>();

	public AppendableExpectIntegralListFragmentListViewAdapter(MyWalletTireExpectIntegralListController mController, MyWalletTireExpectIntegralListFragmentController mFragmentController, int TYPE) {
		super(mController, mFragmentController);
		this.TYPE = TYPE;
		// Any TYPE other than 0 selects the second endpoint.
		if (TYPE == 0) { //预计积分
			visitUrl = URLInterface.Companion.getNATICE_API_ESTIMATE_POINT_LIST();
		} else {        //待入账积分
			visitUrl = URLInterface.Companion.getNATICE_API_TO_POINT_LIST();
		}
	}

	@Override
	public void refreshData() {
		clear();
		HashMap<String, String> params = new HashMap<>();
		params.put("pageNumber", "1");
		GsonRequest<GsonToPointListBean> gsonRequest = new GsonRequest<>(visitUrl, params,
				GsonToPointListBean.class,
				new Response.Listener<GsonToPointListBean>() {
					@Override
					public void onResponse(GsonToPointListBean json) {
						if (mController != null && mFragmentController != null) {
							mController.stopSwipeRefreshing();//下拉刷新结束
							if (FunctionUtils.isGsonDataVaild(json, mContext) && json.data != null
									&& json.data.length !=0) {
								mFragmentController.loadedWithData();
								mFragmentController.setPoint(TYPE == 0 ? json.estimate_point : json.to_point);
								mFragmentController.setTimeType(json.timeType);
								// pageSize is overwritten with the number of rows this page
								// actually holds.
								json.pageSize = json.data.length;
								detailListArray.add(json);
								count += json.data.length;
								// Example: with total 45, two pages of 20 give count 40, so
								// loading continues; a third page of 5 brings count to 45 and ends
								// the list.
								isEndOfList = count >= json.total;
								notifyDataSetChanged();
							} else {
								mFragmentController.loadedButNoData();
							}
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mController != null) {
					mController.showLoadError();
				}
				if (mFragmentController != null) {
					mFragmentController.loadedWithError();
				}
			}
		});
		if (mController != null) {
			mController.addRequestToRequesrtQueue(gsonRequest);
			if (TYPE == 0) {    //预计积分
				mController.showLoadingToast();
			}
		}
	}

	@Override
	protected GsonToPointListBean getEntry(int pagePosition) {
		// Walks the pages, subtracting each page's size until the position falls inside one. With
		// pages of 20 and 20, position 25 skips the first (25 ≥ 20) and lands at offset 5 of the
		// second. Positions past the last row yield null.
		if (detailListArray != null) {
			for (GsonToPointListBean entry : detailListArray) {
				int pageSize = entry.data.length;
				if (pagePosition < pageSize) {
					return entry;
				}
				pagePosition -= pageSize;
			}
		}
		return null;
	}

	@Override
	public GsonToPointListBean.Data getItem(int pagePosition) {
		if (detailListArray != null) {
			// Same walk as getEntry, but returns the row inside the page: position 25 over two
			// pages of 20 gives data[5] of the second page.
			for (GsonToPointListBean entry : detailListArray) {
				int pageSize = entry.data.length;
				if (pagePosition < pageSize) {
					return entry.data[pagePosition];
				}
				pagePosition -= pageSize;
			}
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);

		// Only rows of the newest page can start work. getNextPage() - 1 equals the number of
		// pages held, and it is compared with the page number the server put in that page.
		if (getEntry(position).pageNumber == getNextPage() - 1) {
			if (!isLoading) {
				if (isEndOfList) {
					// The end-of-list toast is shown once, only when the final row is bound, and
					// only if at least two pages were loaded (next page above 2), so a single-page
					// list gets no prompt.
					if (!isPrompted && (position + 1) == getCount() && getNextPage() > 2) {
						mController.showSimpleToast(R.string.last_page_prompt);
						isPrompted = true;
					}
				} else {
					LogUtils.e("LOAD PAGE " + this.getNextPage());

					//开始加载页面,这之间不允许多次启用线程
					isLoading = true;
					// Captured so that a reply arriving after clear() is recognised and discarded
					// rather than appended to the new list.
					final int requestGeneration = loadGeneration;

					HashMap<String, String> params = new HashMap<>();
					params.put("pageNumber", "" + getNextPage());
					GsonRequest<GsonToPointListBean> gsonRequest = new GsonRequest<>(visitUrl, params,
							GsonToPointListBean.class,
							new Response.Listener<GsonToPointListBean>() {
								@Override
								public void onResponse(GsonToPointListBean json) {
									if (mFragmentController != null && mContext != null && requestGeneration == loadGeneration) {
										isLoading = false;
										if (FunctionUtils.isGsonDataVaild(json, mContext)
												&& json.data != null && json.data.length != 0) {
											mFragmentController.setPoint(TYPE == 0 ? json.estimate_point : json.to_point);
											detailListArray.add(json);
											count += json.data.length;
											isEndOfList = count >= json.total;
											notifyDataSetChanged();
										}
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed load only clears the flag, so the next bind of a
							// newest-page row retries the same page.
							if (requestGeneration == loadGeneration) {
								isLoading = false;
							}
						}
					});
					if (mController != null) {
						mController.addRequestToRequesrtQueue(gsonRequest);
					}
				}
			}
		}
		return ret;
	}

	public int getNextPage() {
		return detailListArray.size() + 1;
	}

	public boolean getIsEnd() {
		return isEndOfList;
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		count = 0;
		detailListArray.clear();
		isPrompted = false;
		isEndOfList = false;
		isLoading = false;
		// Invalidates every outstanding next-page callback.
		loadGeneration++;
		notifyDataSetChanged();
	}
}
