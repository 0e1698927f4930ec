/*
 * Feeds a list view with a customer's repair history, which the server returns in numbered pages
 * for the customer's car number. refreshData clears the list and fetches page 1. getView then asks
 * for the next page each time a row from the newest page is drawn, until the row count reaches the
 * server's total. Each response is kept whole in fixHistroyList, one entry per page, and list
 * positions map to a page and an index within it through the pageSize of each page. Calls to
 * clear() bump loadGeneration, so page responses started before the clear are thrown away.
 */
package com.jalnetro.market.deprecated.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCustomerFixHistoryBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.view.helper.custom.controller.CustomerInfoController;
import com.jalnetro.market.deprecated.controller.DCustomerInfoShowFixHistroyFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter extends DCustomerInfoShowFixHistroyFragmentListViewAdapter {
	
	private static String TAG = DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.class.getSimpleName();
	
	private Customer customer;
	
	private boolean isEndOfList = false;
	/**
	 * Ensures the "last page" toast shows only once until the next clear().
	 */
	private boolean isPrompted = false;
	private boolean isLoading = false;
	/**
	 * Page requests capture this value; a response whose captured value no longer matches is
	 * ignored.
	 */
	private int loadGeneration = 0;
	private List<GsonCustomerFixHistoryBean> fixHistroyList;
	
	public DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter(CustomerInfoController controller,
			DCustomerInfoShowFixHistroyFragmentController fragmentController, Customer customer) {
		super(controller, fragmentController);
		// count is the inherited row total the adapter reports.
		count = 0;
		isLoading = false;
		fixHistroyList = new ArrayList<GsonCustomerFixHistoryBean>();
		this.customer = customer;
	}
	
	public void reloadData(Customer c) {
		this.customer = c;
		refreshData();
	}
	
	HashMap<String, String> getGsonRequestParams(String page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", page);
		params.put("carNumber", String.valueOf(customer.carNumber));
		return params;
	}
	
	public void refreshData() {
		// clear() resets the rows and bumps the generation before page 1 is requested.
		clear();
		HashMap<String, String> params = getGsonRequestParams("1");
		isLoading = true;
		GsonRequest<GsonCustomerFixHistoryBean> gsonRequest = new GsonRequest<GsonCustomerFixHistoryBean>(URLInterface.Companion.getNATIVE_API_CUSTOMER_FIX_HISTROY(), params, GsonCustomerFixHistoryBean.class,
				new Response.Listener<GsonCustomerFixHistoryBean>() {

					@Override
					public void onResponse(GsonCustomerFixHistoryBean json) {
						isLoading = false;
						if (DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.mController != null && fragmentController != null) {
							// An invalid response or missing data shows the empty state and leaves
							// the list as cleared.
							if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json,mController)) {
								fragmentController.hasNoData();
								return;
							}else if (json.data==null) {
								fragmentController.hasNoData();
								return;
							}else {
								// The list is replaced by one holding only page 1, and count
								// becomes the number of items on it.
								fixHistroyList = new ArrayList<GsonCustomerFixHistoryBean>();
								fixHistroyList.add(json);
								DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.count = json.data.items.length;
								if (count<1) {
									fragmentController.hasNoData();
								}else {
									fragmentController.hasData();
								}
								// E.g. totalCount 8 with 8 items on page 1 ends the list, so
								// getView never asks for page 2.
								isEndOfList = count >= json.data.totalCount;
								notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.mController != null) {
							fragmentController.hasNoData();
						}

					}
				});
		if (this.mController != null) {
			this.mController.addRequestToRequesrtQueue(gsonRequest);
		}
	}
	
	@Override
	public GsonCustomerFixHistoryBean getEntry(int position) {
		// Maps a row to its page using the first page's size, e.g. pageSize 10 and position 23
		// give page index 2.
		return fixHistroyList==null? null : fixHistroyList.get(position/fixHistroyList.get(0).data.pageSize);
	}
	
	private int getArrayListPositionOfTheListViewPosition(int position) {
		if (fixHistroyList!=null) {
			int pagesize = 0;
			// Sums page sizes until the position falls inside, e.g. position 23 with pages of 10
			// gives 10, 20, 30 and so index 2; a position past every page gives -1.
			for (int i = 0; i < fixHistroyList.size(); i++) {
				pagesize += fixHistroyList.get(i).data.pageSize;
				if (position < pagesize) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	@Override
	protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
		int arrpos = getArrayListPositionOfTheListViewPosition(lvpos);
		if (arrpos<0) {
			return -1;
		}
		// Subtracts the sizes of earlier pages, e.g. 23 - 20 = 3, the item index inside page index
		// 2.
		int pagesize = 0;
		for (int i = 0; i<arrpos; i++) {
			pagesize += fixHistroyList.get(i).data.pageSize;
		}
		return lvpos - pagesize;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View ret = super.getView(position, view, parent);
		// Only rows from the newest page trigger a fetch; with 2 pages loaded getNextPage() is 3,
		// so rows with pageNumber 2 qualify.
		if (getEntry(position).data.pageNumber != getNextPage()-1){
			// 不是最后一页，无需加载
		}else if (isLoading) {
			// 正在加载中，跳过
		}else if (isEndOfList) {
			// 已经加载到最后了
			if (!isPrompted && position+1==getCount()) {
				// The toast needs more than one loaded page and the last row on screen.
				if (getNextPage() > 2) {
					mController.showSimpleToast(R.string.last_page_prompt);
					isPrompted = true;
				}
			}
		} else {
			// Setting isLoading before the request stops later getView calls from queuing a second
			// fetch.
			isLoading = true;
			final int generation = loadGeneration;
			HashMap<String, String> params = getGsonRequestParams("" + getNextPage());
			GsonRequest<GsonCustomerFixHistoryBean> gsonRequest = new GsonRequest<GsonCustomerFixHistoryBean>(URLInterface.Companion.getNATIVE_API_CUSTOMER_FIX_HISTROY(), params,
					GsonCustomerFixHistoryBean.class, new Response.Listener<GsonCustomerFixHistoryBean>() {

						@Override
						public void onResponse(GsonCustomerFixHistoryBean json) {
							// A response from before a clear() is dropped without touching
							// isLoading.
							if (generation != loadGeneration)
								return;
							isLoading = false;
							if (DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.mController != null && fragmentController != null) {
								// isLoading is already false, so an invalid page lets a later
								// getView retry.
								if (!FunctionUtils.isGsonDataVaild(json, mController)) {
									return;
								}
								fixHistroyList.add(json);
								count += json.data.items.length;
								// E.g. totalCount 25 with pages of 10, 10 and 5 reaches 25 here
								// and ends the list.
								isEndOfList = count >= json.data.totalCount;
								notifyDataSetChanged();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (generation != loadGeneration)
								return;
							if (DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.mController != null) {
								DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.mController.showLoadError();
								// Resetting isLoading lets a later getView request the same page
								// again.
								DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter.this.isLoading = false;
							}
						}
					});
			if (this.mController != null) {
				this.mController.addRequestToRequesrtQueue(gsonRequest);
			}
		}
		return ret;
	}
	
	public int getNextPage() {
		// Pages are numbered from 1, so after clear() the next page is 1, and after two pages it
		// is 3.
		return fixHistroyList.size()+1;
	}
	
	public boolean getIsEnd() {
		return isEndOfList;
	}
	
	public void clear() {
		this.count = 0;
		loadGeneration++;
		fixHistroyList = new ArrayList<GsonCustomerFixHistoryBean>();
		isPrompted = false;
		this.notifyDataSetChanged();
	}

}
