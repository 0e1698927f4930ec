/*
 * Lists seller-show search results one page at a time, posting the current search model as JSON
 * and adding further pages as rows of the newest page are drawn. setSearchSource stores the filter
 * and calls refreshData, which clears state and posts page 1. getView sends the next-page request
 * when a newest-page row is drawn, no request is pending and the end was not reached. Each
 * response is kept whole in sellerShowList, and getEntry and getItem turn a flat row position into
 * a page and an index. clear replaces the list object, and next-page callbacks compare it with the
 * list captured at request time to drop stale results.
 */
package com.jalnetro.market.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSellerShowListDataBean;
import com.jalnetro.market.bean.uploadBean.SellerShowListSearchModelBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.List;

public class AppendableSellerShowListAdapter extends SellerShowListAdapter {

	private static String TAG = AppendableSellerShowListAdapter.class.getSimpleName();

	private boolean isEndOfList = false;
	private boolean isPrompted = false;
	private boolean isLoading = false;
	private List<GsonSellerShowListBean> sellerShowList;
	/**
	 * Search filter sent with every request; its currentPage field is overwritten per request, so
	 * refresh and next-page calls share it.
	 */
	private SellerShowListSearchModelBean mSellerShowListSearchModelBean;

	public AppendableSellerShowListAdapter(SellerShowListController controller) {
		super(controller);
		this.count = 0;
		this.isLoading = false;
		this.sellerShowList = new ArrayList<>();
	}

	public void setSearchSource(SellerShowListSearchModelBean searchModelBean) {
		mSellerShowListSearchModelBean = searchModelBean;
		refreshData();
	}

	/**
	 * Creates an empty search model when none was set, writes the requested page into it and
	 * serializes it with Gson; because the shared model is changed, the page number stays in it
	 * after the call.
	 */
	private String getGsonRequestParams(int currentPage) {
		if (mSellerShowListSearchModelBean == null) {
			mSellerShowListSearchModelBean = new SellerShowListSearchModelBean();
		}
		mSellerShowListSearchModelBean.currentPage = currentPage;
		Gson gson = new Gson();
		String params = gson.toJson(mSellerShowListSearchModelBean);
		LogUtils.e(params);
		return params;
	}

	public void refreshData() {
		clear();
		String params = getGsonRequestParams(1);
		// Marked as loading before sending, so getView does not start a page 2 request while page
		// 1 is still pending.
		this.isLoading = true;
		GsonPostJsonRequest<GsonSellerShowListBean> gsonRequest = new GsonPostJsonRequest<>(
				URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(),
				params,
				GsonSellerShowListBean.class,
				json -> {
					if (mController != null) {
						mController.stopSwipeRefreshing();
						isLoading = false;
						if (FunctionUtils.isGsonDataVaild(json, mController) && json.data != null) {
							// Installs a fresh list holding only page 1, so any next-page callback
							// that captured an earlier list no longer matches and is ignored.
							sellerShowList = new ArrayList<>();
							sellerShowList.add(json);
							AppendableSellerShowListAdapter.this.count = json.data.list.length;
							if (AppendableSellerShowListAdapter.this.count < 1) {
								mController.loadedButNoData();
							} else {
								mController.loadedWithData();
							}
							// The end is reached when either the row count meets totalRecord or
							// currentPage meets totalPages. Example: with totalRecord 45 and 20
							// rows per page, page 1 gives count 20 on page 1 of 3, so loading
							// continues.
							isEndOfList = (AppendableSellerShowListAdapter.this.count >= json.data.totalRecord || json.data.currentPage >= json.data.totalPages);
							AppendableSellerShowListAdapter.this.notifyDataSetChanged();
						} else {
							mController.loadedButNoData();
						}
					}
				},
				error -> {
					if (mController != null) {
						mController.stopSwipeRefreshing();
						isLoading = false;
						mController.loadedWithError();
					}
				}
		);
		if (mController != null) {
			mController.stopSwipeRefreshing();
			mController.showLoadingToast();
			mController.addRequestToRequesrtQueue(gsonRequest);
		}
	}

	@Override
	public GsonSellerShowListBean getEntry(int position) {
		// Subtracts each page's row count in turn: with pages of 20 and 20, position 27 becomes 7
		// after the first page and returns the second page; positions beyond the loaded rows give
		// null.
		if (sellerShowList != null) {
			for (GsonSellerShowListBean entry : sellerShowList) {
				int pageSize = entry.data.list.length;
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
	public GsonUniversalSellerShowListDataBean getItem(int position) {
		// Same page walk as getEntry, returning the row itself, so position 27 with pages of 20
		// and 20 gives the second page's list[7].
		if (sellerShowList != null) {
			for (GsonSellerShowListBean entry : sellerShowList) {
				int pageSize = entry.data.list.length;
				if (position < pageSize) {
					return entry.data.list[position];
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
		// Only rows of the newest page start a fetch: with two pages loaded getNextPage is 3, so a
		// row whose page reports currentPage 2 qualifies.
		if (getEntry(position).data.currentPage == getNextPage() - 1 && !isLoading) {
			if (isEndOfList) {
				if (!isPrompted) {
					// The controller is told about the last page once, on the final row, and only
					// when more than one page was loaded.
					if (position + 1 == getCount() && getNextPage() > 2) {
						mController.isAtLastPage();
						isPrompted = true;
					}
				}
			} else {
				this.isLoading = true;
				// Captured by reference: clear and refreshData replace sellerShowList, so a
				// response that arrives after a reset fails the == check and is dropped.
				final List<GsonSellerShowListBean> requestList = sellerShowList;
				String params = getGsonRequestParams(getNextPage());
				GsonPostJsonRequest<GsonSellerShowListBean> gsonRequest = new GsonPostJsonRequest<>(
						URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_SEARCH_LIST(),
						params,
						GsonSellerShowListBean.class,
						json -> {
							if (mController != null && requestList == sellerShowList) {
								isLoading = false;
								if (FunctionUtils.isGsonDataVaild(json, mController)) {
									if (json.data == null) {
										mController.showLoadError();
									} else {
										sellerShowList.add(json);
										// Example: count 20 after page 1 plus 20 rows from page 2
										// gives 40, still below a totalRecord of 45, so page 3
										// will be requested.
										AppendableSellerShowListAdapter.this.count += json.data.list.length;
										isEndOfList = AppendableSellerShowListAdapter.this.count >= json.data.totalRecord || json.data.currentPage >= json.data.totalPages;
										AppendableSellerShowListAdapter.this.notifyDataSetChanged();
									}
								}
							}
						},
						error -> {
							// Clearing isLoading lets a later draw of a newest-page row retry the
							// same page number.
							if (mController != null) {
								mController.showLoadError();
								isLoading = false;
							}
						}
				);

				if (mController != null) {
					mController.addRequestToRequesrtQueue(gsonRequest);
				}
			}
		}
		return ret;
	}

	public int getNextPage() {
		// Pages are stored strictly in request order, so the next page is the number of stored
		// pages plus one.
		return sellerShowList.size() + 1;
	}

	public boolean getIsEnd() {
		return isEndOfList;
	}

	public void clear() {
		// The list is replaced rather than emptied in place, which is what makes pending next-page
		// responses fail their identity check.
		count = 0;
		sellerShowList = new ArrayList<>();
		isPrompted = false;
		notifyDataSetChanged();
	}

	/**
	 * True when any filter in the search model is set: storeId, tyreKd, tyreBpl or tyreNj
	 * non-blank, showSelfOnly true, or a non-empty carBrandIds, carSeriesIds or tyreBrandIds list;
	 * false when no model exists yet.
	 */
	public boolean isInSelectMode() {
		if (mSellerShowListSearchModelBean != null) {
			if (!StringUtils.isBlank(mSellerShowListSearchModelBean.storeId)) {
				return true;
			} else if (mSellerShowListSearchModelBean.showSelfOnly) {
				return true;
			} else if (!StringUtils.isBlank(mSellerShowListSearchModelBean.tyreKd)) {
				return true;
			} else if (!StringUtils.isBlank(mSellerShowListSearchModelBean.tyreBpl)) {
				return true;
			} else if (!StringUtils.isBlank(mSellerShowListSearchModelBean.tyreNj)) {
				return true;
			} else if (mSellerShowListSearchModelBean.carBrandIds != null && mSellerShowListSearchModelBean.carBrandIds.size() > 0) {
				return true;
			} else if (mSellerShowListSearchModelBean.carSeriesIds != null && mSellerShowListSearchModelBean.carSeriesIds.size() > 0) {
				return true;
			} else if (mSellerShowListSearchModelBean.tyreBrandIds != null && mSellerShowListSearchModelBean.tyreBrandIds.size() > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
