/*
 * Feeds a tire storage list from a paged server list filtered by the mode passed to the
 * constructor, which is sent as the status parameter. Each loaded page is kept as one response
 * bean in detailListArray. refreshData() clears state and fetches page 1; getView() then asks for
 * the next page whenever a row of the newest page is drawn, until the running count reaches
 * totalCount. Rows are located by summing each page's pageSize, and mListGeneration, bumped by
 * clear(), keeps a reply that arrives after a reset from being appended.
 */
package com.jalnetro.market.deprecated.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.deprecated.controller.DTireStoragesController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class DAppendableTireStorageFragmentAdapter extends DTireStoragesFragmentAdapter {

	/**
	 * Set once the loaded row count reaches totalCount; after that getView() requests no more
	 * pages.
	 */
	private boolean isEndOfList = false;
	/**
	 * Makes the last-page toast appear once per list load.
	 */
	private boolean isPrompted = false;
	/**
	 * True while a next-page request from getView() is pending, so redrawing rows does not send
	 * duplicates.
	 */
	private boolean isLoading = false;
	/**
	 * Counts list resets, so a next-page reply requested before a reset is not appended.
	 */
	private int mListGeneration = 0;

	/**
	 * Sent as the status parameter with every page request.
	 */
	private int mMode;

	public DAppendableTireStorageFragmentAdapter(Context context,
                                                 DTireStoragesController controller, int MODE) {
		super(context, controller,MODE);
		mMode =MODE;
	}

	// One entry per loaded page
	private List<GsonTireStoragesBean> detailListArray = new ArrayList<>();

	@Override
	public void refreshData() {
		super.refreshData();
		// Empties the list and advances the generation before page 1 is requested.
		clear();
		HashMap<String,String> params = new HashMap<>();
		params.put("pageNumber","1");
		params.put("status",""+mMode);
		GsonRequest<GsonTireStoragesBean> gsonRequest = new GsonRequest<>(
				URLInterface.Companion.getNATICE_API_STOCK_IN(),
				params,
				GsonTireStoragesBean.class,
				new Response.Listener<GsonTireStoragesBean>() {
					@Override
					public void onResponse(GsonTireStoragesBean json) {
						controller.stopSwipeRefreshing();
						if (FunctionUtils.isGsonDataVaild(json, mContext)) {
							// Null data shows an error toast; an empty page adds nothing and
							// leaves the list empty without further notice.
							if (json.data == null)
								controller.showErrorToast("数据错误");
							else if(json.data.length != 0)
							{
								json.pageSize = json.data.length;
								detailListArray.add(json);
								count += json.data.length;
								// Example: totalCount 30 with 30 rows loaded sets the end flag, so
								// getView() never requests page 2.
								isEndOfList = count >= json.totalCount;

								notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (controller != null) {
							controller.stopSwipeRefreshing();
							controller.showLoadError();
						}
					}
				});
		if (controller != null)
			controller.addRequestToRequesrtQueue(gsonRequest);
	}

	@Override
	protected GsonTireStoragesBean getEntry(int position) {
		GsonTireStoragesBean bean = null;

		// Returns the page bean covering the row, or null when the position is past every loaded
		// page.
		if (detailListArray != null) {
			int arrayposition = getArrayListPositionOfTheListViewPosition(position);
			if (arrayposition >= 0)
				bean = detailListArray.get(arrayposition);
		}
		return bean;
	}

	// Returns the index of the page holding the given list position, or -1
	private int getArrayListPositionOfTheListViewPosition(int position) {
		if (detailListArray != null) {
			int pagesize = 0;
			// Example: page sizes 10 and 10 with position 14: the running sum 10 fails the test,
			// 20 passes, so 1 is returned.
			for (int i = 0; i < detailListArray.size(); i++) {
				pagesize += detailListArray.get(i).pageSize;
				if (position < pagesize) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	@Override
	public View getView(final int position, View cView, ViewGroup parent) {

		View ret = super.getView(position, cView, parent);

		// Load the next page once a row of the last loaded page is shown
		if (getEntry(position).pageNumber == getNextPage() - 1 && !isLoading) {
			if (isEndOfList) {
				// Prompts only on the very last row and only after at least two pages were loaded.
				if (!isPrompted && (position + 1) == getCount() &&
						getNextPage() > 2) {
					controller.showSimpleToast(
							mContext.getResources().getString(R.string.last_page_prompt));
					isPrompted = true;
				}
			} else {
				LogUtils.e("LOAD PAGE " + getNextPage());
				isLoading = true;
				// Captured so the reply can tell whether clear() ran while it was pending.
				final int requestGeneration = mListGeneration;

				HashMap<String,String> params = new HashMap<>();
				params.put("pageNumber",""+getNextPage());
				params.put("status",""+mMode);

				GsonRequest<GsonTireStoragesBean> gsonRequest = new GsonRequest<>(
						URLInterface.Companion.getNATICE_API_STOCK_IN(),
						params,
						GsonTireStoragesBean.class,
						new Response.Listener<GsonTireStoragesBean>() {
							@Override
							public void onResponse(GsonTireStoragesBean json) {
								// clear() does not reset isLoading, so the flag is released before
								// the reset check; otherwise a reply from before a reset would
								// block all later loads.
								isLoading = false;
								if (requestGeneration != mListGeneration)
									return;
								if (FunctionUtils.isGsonDataVaild(json, mContext)) {
									if (json.data != null && json.data.length != 0) {
										detailListArray.add(json);
										count += json.data.length;
										isEndOfList = count >= json.totalCount;
										notifyDataSetChanged();
									}
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only releases the flag, so the failed page is requested again the next
						// time a row of the newest page is drawn.
						isLoading = false;
					}
				});
				if (controller != null)
					controller.addRequestToRequesrtQueue(gsonRequest);
            }
        }
		return ret;
	}

	// Converts a list position into the item index inside its page
	protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
		int arrpos = getArrayListPositionOfTheListViewPosition(lvpos);
		// Example: page sizes 10 and 10 with position 14 give page 1, then 14 - 10 = 4 within it;
		// -1 when the position is past all pages.
		if (arrpos < 0) lvpos = -1;
		else {
			for (int i = 0; i < arrpos; i++)
				lvpos -= detailListArray.get(i).pageSize;
		}
		return lvpos;
	}

	/**
	 * Works like the public overload but takes an already computed page index, skipping the
	 * lookup.
	 */
	private int getJsonItemPositionOfTheListViewPosition(int arrpos, int lvpos) {
		if (arrpos < 0) lvpos = -1;
		else {
			for (int i = 0; i < arrpos; i++)
				lvpos -= detailListArray.get(i).pageSize;
		}
		return lvpos;
	}

	public int getNextPage() {
		// Pages are appended in order starting at 1, so the next number is the page count plus
		// one.
		return detailListArray.size() + 1;
	}

	public boolean getIsEnd() {
		return isEndOfList;
	}

	public void clear() {
		count = 0;
		detailListArray.clear();
		isPrompted = false;
		isEndOfList = false;
		// Makes pending next-page replies see a changed generation and skip appending.
		mListGeneration++;
		notifyDataSetChanged();
	}
}
