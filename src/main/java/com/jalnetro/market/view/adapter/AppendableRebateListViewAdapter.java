/*
 * Shows the available-rebate list one server page at a time, adding later pages as the list view
 * scrolls toward them. refreshData resets state and fetches page 1. getView, while drawing a row
 * from the newest page, requests the next page unless a request is pending or the end was reached.
 * Each response is kept whole as one page in detailListArray, and getEntry and getItem map a flat
 * row position onto those pages. loadGeneration, bumped by clear, lets next-page callbacks from
 * before a reset drop themselves.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonAvailableRebateListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.controller.MyWalletTireRebateListController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppendableRebateListViewAdapter extends RebateAdapter{

	/**
	 * Set once the accumulated row count reaches the server's total, which stops further page
	 * requests.
	 */
	private boolean isEndOfList = false;
	/**
	 * Ensures the last-page toast is shown at most once until the next clear.
	 */
	private boolean isPrompted = false;
	/**
	 * Blocks a second next-page request while one is outstanding.
	 */
	private boolean isLoading = false;
	/**
	 * Captured by each next-page request and compared on return, so results that arrive after a
	 * clear are ignored.
	 */
	private int loadGeneration = 0;
	/**
	 * One element per loaded page, in request order, so its size plus one is the next page number.
	 */
	private List<GsonAvailableRebateListBean> detailListArray = new ArrayList<>();

	public AppendableRebateListViewAdapter(Context c, MyWalletTireRebateListController controller) {
		super(c, controller);
	}

	@Override
	public void refreshData() {
		clear();
		HashMap<String, String> params = new HashMap<>();
		params.put("pageNumber", "1");

		GsonRequest<GsonAvailableRebateListBean> gsonRequest = new GsonRequest<>(
				URLInterface.Companion.getNATICE_API_AVAILABLE_REBATE_LIST(),
				params,
				GsonAvailableRebateListBean.class,
				new Response.Listener<GsonAvailableRebateListBean>() {
					@Override
					public void onResponse(GsonAvailableRebateListBean json) {
						AppendableRebateListViewAdapter.this.controller.stopSwipeRefreshing();
						if (FunctionUtils.isGsonDataVaild(json, mContext)) {
							if (!StringUtils.isBlank(json.available_rebate)) {
								AppendableRebateListViewAdapter.this.controller.setAvailableRebate(json.available_rebate);
							}

							if (json.data == null || json.data.length == 0) {
								AppendableRebateListViewAdapter.this.controller.loadedButNoData();
							} else {
								AppendableRebateListViewAdapter.this.controller.loadedWithData();
								json.pageSize = json.data.length;
								detailListArray.add(json);
								AppendableRebateListViewAdapter.this.count += json.data.length;
								// Example: with total 25, a first page of 10 rows leaves count at
								// 10, so more pages follow; after pages of 10, 10 and 5, count
								// reaches 25 and the end flag is set.
								isEndOfList = (AppendableRebateListViewAdapter.this.count >= json.total);
								AppendableRebateListViewAdapter.this.notifyDataSetChanged();
							}
						} else {
							AppendableRebateListViewAdapter.this.controller.loadedButNoData();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(controller != null) {
							AppendableRebateListViewAdapter.this.controller.showLoadError();
						}
					}
				}
		);

		if (this.controller != null) {
			this.controller.addRequestToRequesrtQueue(gsonRequest);
			this.controller.showLoadingToast();
		}
	}

	@Override
	protected GsonAvailableRebateListBean getEntry(int position) {
		// Walks the pages in order, subtracting each page's row count: with pages of 10 and 10,
		// position 13 passes the first page (becoming 3) and returns the second; a position past
		// all loaded rows gives null.
		if (detailListArray != null) {
			for (GsonAvailableRebateListBean entry : detailListArray) {
				int pageSize = entry.data.length;
				if (position < pageSize) {
					return entry;
				} else {
					position -= pageSize;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public GsonAvailableRebateListBean.Data getItem(int position) {
		// Same walk as getEntry, but returns the row inside the page, so position 13 with pages of
		// 10 and 10 yields the second page's data[3].
		if (detailListArray != null) {
			for (GsonAvailableRebateListBean entry : detailListArray) {
				int pageSize = entry.data.length;
				if (position < pageSize) {
					return entry.data[position];
				} else {
					position -= pageSize;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// Only rows of the most recently loaded page trigger a fetch: with two pages loaded
		// getNextPage is 3, so rows whose page reports pageNumber 2 qualify.
		if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
			if (isEndOfList) {
				if (!isPrompted) {
					// The toast appears only on the final row, and only when more than one page
					// was loaded.
					if (position + 1 == getCount() && getNextPage() > 2) {
						AppendableRebateListViewAdapter.this.controller.showSimpleToast(R.string.last_page_prompt);
						isPrompted = true;
					}
				}
			} else {
				LogUtils.e("LOAD PAGE " + getNextPage());
				isLoading = true;
				final int requestGeneration = loadGeneration;
				HashMap<String, String> params = new HashMap<>();
				params.put("pageNumber", getNextPage() + "");

				GsonRequest<GsonAvailableRebateListBean> gsonRequest = new GsonRequest<>(
						URLInterface.Companion.getNATICE_API_AVAILABLE_REBATE_LIST(),
						params,
						GsonAvailableRebateListBean.class,
						new Response.Listener<GsonAvailableRebateListBean>() {
							@Override
							public void onResponse(GsonAvailableRebateListBean json) {
								// A response from before a clear returns here and leaves isLoading
								// as the reset set it.
								if (requestGeneration != loadGeneration) return;
								isLoading = false;
								if (FunctionUtils.isGsonDataVaild(json, mContext)) {
									// An empty page appends nothing, so the page count and next
									// page number stay the same.
									if (json.data == null || json.data.length == 0) {
										return;
									} else {
										if (!StringUtils.isBlank(json.available_rebate)) {
											AppendableRebateListViewAdapter.this.controller.setAvailableRebate(json.available_rebate);
										}
										detailListArray.add(json);
										AppendableRebateListViewAdapter.this.count += json.data.length;
										isEndOfList = AppendableRebateListViewAdapter.this.count >= json.total ? true : false;
										AppendableRebateListViewAdapter.this.notifyDataSetChanged();
									}
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Clearing isLoading lets the next draw of a newest-page row
								// request the same page again.
								if (requestGeneration == loadGeneration) isLoading = false;
							}
						}
				);

				if (AppendableRebateListViewAdapter.this.controller != null) {
					AppendableRebateListViewAdapter.this.controller.addRequestToRequesrtQueue(gsonRequest);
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

	public void clear() {
		// Invalidates pending next-page requests before wiping the pages they would append to.
		loadGeneration++;
		isLoading = false;
		count = 0;
		detailListArray.clear();
		isPrompted = false;
		isEndOfList = false;
		notifyDataSetChanged();
	}

}
