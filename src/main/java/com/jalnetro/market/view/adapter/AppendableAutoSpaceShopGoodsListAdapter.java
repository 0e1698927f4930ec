/*
 * Loads a shop's goods list one page at a time into an adapter. refreshData clears everything and
 * requests page 1, and getView asks for the next page when a row from the most recently loaded
 * page is drawn, until the running item count reaches the server's total. Each successful response
 * is kept whole as one page in goodsListArray, and getEntry and getItem map a flat row position
 * onto a page. Filters come from a Bundle via initData and become request parameters in
 * getGsonRequestParams. isLoading stops getView from starting another page request while one is
 * pending.
 */
package com.jalnetro.market.view.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListProductViewFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 货位商品数据适配器
 */
public class AppendableAutoSpaceShopGoodsListAdapter extends AutoSpaceShopGoodsListAdapter {
	private static String TAG = AppendableAutoSpaceShopGoodsListAdapter.class.getSimpleName();


	/**
	 * Set once the accumulated count is at least the server's total, and stops getView from
	 * requesting more pages.
	 */
	private boolean isEndOfList = false;
	/**
	 * Ensures the last-page toast appears only once per list; clear resets it.
	 */
	private boolean isPrompted = false;
	/**
	 * True from sending a request until its response or error arrives.
	 */
	private boolean isLoading = false;

	/**
	 * One element per loaded page, in page order. Its size plus one is the next page number, so
	 * page numbers are derived from the list length rather than stored.
	 */
	private List<GsonAutoSpaceShopGoodsListBean> goodsListArray ; // 返回数据源

	public AppendableAutoSpaceShopGoodsListAdapter(AutoSpaceShopGoodsListController controller,
												   AutoSpaceShopGoodsListProductViewFragmentController fragmentController) {
		super(controller, fragmentController);
		this.count = 0;
		isLoading = false;
		goodsListArray = new ArrayList<>();

	}

	/**
	 * Changes the sort order, then reloads from page 1.
	 */
	public void resetOrderTypeAndRefresh(String _orderType) {
		this.orderType = _orderType;
		this.refreshData();
	}

	/**
	 * 从Bundle中获取各项参数
	 */
	public void initData(Bundle receive_bundle) {
		// A null bundle leaves the current filters as they are. Missing keys become empty strings,
		// which getGsonRequestParams then leaves out.
		if (receive_bundle != null) {
			searchKeyWord = receive_bundle.getString(
                    mController.getResources().getString(R.string._intent_key_search_keyword), "");
			brandId = receive_bundle.getString(mController.getResources().getString(
                    R.string._intent_key_brand_id), "");
			categoryId = receive_bundle.getString(
                    mController.getResources().getString(R.string._intent_key_category_id), "");
			orderType = receive_bundle.getString(
                    mController.getResources().getString(R.string._intent_key_order_type), "");
			promotionId = receive_bundle.getString(
                    mController.getResources().getString(R.string._intent_key_promotion_id), "");
		}
	}

	/**
	 * 对页面数据进行重置
	 */
	public void resetData(Bundle receive_bundle) {
		initData(receive_bundle);
		refreshData();
	}

	/**
	 * 获取适配器请求后台数据的参数
	 */
	public HashMap<String, String> getGsonRequestParams(String page) {
		HashMap<String, String> params = new HashMap<String, String>();

		// pageNumber is always sent and the other filters only when non-empty. For example,
		// keyword "tea", an empty orderType and brandId "-1" give only pageNumber and keyWords.
		params.put("pageNumber", page);

		if (!StringUtils.isEmpty(searchKeyWord)) {
			params.put("keyWords", searchKeyWord);
		}
		if (!StringUtils.isEmpty(orderType)) {
			params.put("orderTypes", orderType);
		}
		if (!StringUtils.isEmpty(categoryId)) {
			params.put("categoryId", categoryId);
		}
		if (!StringUtils.isEmpty(promotionId)) {
			params.put("promotionId", promotionId);
		}
		if (!StringUtils.isEmpty(brandId) && !brandId.equals("-1")) {
			params.put("brandId", brandId);
		}

		return params;
	}

	/**
	 * 清除数据并刷新
	 */
	public void refreshData() {
		// Clearing first empties the list on screen and makes getNextPage return 1.
		clear();
		Response.Listener<GsonAutoSpaceShopGoodsListBean> listener = new Response.Listener<GsonAutoSpaceShopGoodsListBean>() {

			@Override
			public void onResponse(GsonAutoSpaceShopGoodsListBean json) {
                // The response is ignored when either controller is null.
                if (mController != null && fragmentController != null) {
                    mController.stopSwipeRefreshing();

                    isLoading = false;
                    if (FunctionUtils.isGsonDataVaild(json,
                            mController)) {
						if(json.data!=null&&json.data.productsList.length!=0){
							fragmentController.loadedWithData();
							// Replacing the list gives it a new identity, so next-page listeners
							// created before this refresh see a different reference and drop their
							// responses.
							goodsListArray = new ArrayList<>();
							goodsListArray.add(json);
							count = json.data.productsList.length;
							// For example, with total 45, a first page of 20 leaves this false;
							// after a further 20 and then 5, count is 45 and it becomes true.
							isEndOfList = (count >= json.data.total);
							if (json.data.productIds != null) {
								// Each response replaces the cart id set rather than adding to it.
								cartProductIds = new HashSet<Long>();
								for (long _cartid : json.data.productIds) {
									cartProductIds.add(_cartid);
								}
							}
							notifyDataSetChanged();
						}else{
							fragmentController.loadedButNoData();
						}
                    } else {
                        fragmentController.loadedButNoData();
                    }
                }
			}
		};

		HashMap<String, String> params = getGsonRequestParams("1");
		isLoading = true;

		GsonRequest<GsonAutoSpaceShopGoodsListBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopGoodsListBean>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GOODS_LIST(),
				params,
				GsonAutoSpaceShopGoodsListBean.class, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoading = false;
                        if(mController != null) {
                            mController.showLoadError();
                        }
                        if(fragmentController != null) {
                            fragmentController.loadedWithError();
                        }
					}
				});

        if(mController != null) {
            // The refresh spinner is started only while the search view is not shown.
            if(!mController.isSearchViewShow) {
                mController.startSwipeRefreshing();
            }
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
	}

	@Override
	public GsonAutoSpaceShopGoodsListBean getEntry(int position) {
		// Walks the pages subtracting each size. With two pages of 20, position 25 passes the
		// first page (25-20=5) and lands in the second.
		if(goodsListArray != null) {
			for (GsonAutoSpaceShopGoodsListBean _entry : goodsListArray) {
				int pageSize = _entry.data.productsList.length;
				if(position < pageSize) return _entry;
				position -= pageSize;
			}
		} else {
			return null;
		}
		// A position past the last page yields null.
		return null;
	}

	@Override
	public GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem getItem(int position) {
        GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem item = null;
		if(goodsListArray != null) {
			for (GsonAutoSpaceShopGoodsListBean _entry : goodsListArray) {
                int pageSize = _entry.data.productsList.length;
                // The same walk as getEntry, returning the item at the remaining offset within its
                // page.
                if(position < pageSize) return _entry.data.productsList[position];
                position -= pageSize;
			}
		}

		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// 判断是否需要下次请求
        if(getEntry(position).data.pageNumber == (getNextPage() -1))	{ // 当前条目属于最后加载的一页
            if (!isLoading ) {
                if(isEndOfList) {
                    // The toast needs the last row, no earlier prompt, and at least two loaded
                    // pages (getNextPage() > 2).
                    if(!isPrompted && (position + 1) == getCount() && getNextPage() > 2) {
                        mController.showSimpleToast(R.string.last_page_prompt);
                        isPrompted = true;
                    }
                } else {
                    isLoading = true;
                    // Keeps the list's identity at request time so that a refresh made meanwhile
                    // can be detected.
                    final List<GsonAutoSpaceShopGoodsListBean> requestedList = goodsListArray;
                    // 请求下一页数据
                    Response.Listener<GsonAutoSpaceShopGoodsListBean> listener = new Response.Listener<GsonAutoSpaceShopGoodsListBean>() {

                        @Override
                        public void onResponse(GsonAutoSpaceShopGoodsListBean json) {
                            // The response is applied only if no refresh has replaced
                            // goodsListArray since the request was sent.
                            if (mController != null && requestedList == goodsListArray) {
                                isLoading = false;
                                if (FunctionUtils.isGsonDataVaild(json,
                                        mController)) {
									if(json.data!=null&&json.data.productsList.length!=0){
										goodsListArray.add(json);
										// Adds this page's size to the running total that is
										// compared with the server's total.
										count += json.data.productsList.length;
										isEndOfList = (count >= json.data.total);
										if (json.data.productIds != null) {
											cartProductIds = new HashSet<Long>();
											for (long _cartid : json.data.productIds) {
												cartProductIds.add(_cartid);
											}
										}
										notifyDataSetChanged();
									}
                                }
                            }
                        }
                    };

                    HashMap<String, String> params = getGsonRequestParams("" + getNextPage());
                    GsonRequest<GsonAutoSpaceShopGoodsListBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopGoodsListBean>(
							URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GOODS_LIST(),
                            params,
							GsonAutoSpaceShopGoodsListBean.class, listener,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On error, isLoading is reset only when the controller
                                    // exists, which lets a later getView request the same page
                                    // again.
                                    if (mController != null) {
                                        mController.showLoadError();
                                        isLoading = false;
                                    }
                                }
                            });
					if(mController != null) mController.addRequestToRequesrtQueue(gsonRequest);
                }
            }
        }

		return ret;
	}

    public int getNextPage() {
        // With no pages loaded this is 1, and with three pages it is 4.
        return goodsListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

	/**
	 * Resets the count, drops all pages and the prompt flag, and notifies so that the view shows
	 * an empty list.
	 */
	public void clear() {
		count = 0;
		goodsListArray = new ArrayList<>();
		cartProductIds.clear();
		isPrompted = false;
		notifyDataSetChanged();
	}
}
