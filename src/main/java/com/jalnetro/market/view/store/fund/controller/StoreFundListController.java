/*
 * Base screen for a store fund list filtered by year: loadData requests the list for one year and
 * hands non-empty results to the subclass through writeDataToPage, while
 * getPopupWindowConditionAdapter builds the year choices for the filter popup. Each response also
 * stops the swipe refresh and switches the base class between its empty, data or error views.
 */
package com.jalnetro.market.view.store.fund.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.DateUtil;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.store.fund.adapter.StoreFundListConditionAdapter;
import com.jalnetro.market.view.store.fund.bean.GsonStoreFundListEntity;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class StoreFundListController extends BaseContainEmptyViewActivity {

	public void loadData(String date) {
		// Drops the 年 suffix so a label such as "2019年" becomes "2019", which is then appended to
		// the list URL; the params map stays empty.
		final String year = date.replaceAll("年", "");
		HashMap<String, String> params = new HashMap<>();
		String newUrl = URLInterface.Companion.getSTORE_FUND_LIST_POST() + year;
		GsonRequest gsonRequest = new GsonRequest<>(newUrl, params,
				GsonStoreFundListEntity.class, new Response.Listener<GsonStoreFundListEntity>() {
			@Override
			public void onResponse(GsonStoreFundListEntity listEntity) {
				stopSwipeRefreshing();

				// An invalid response, a null payload or an empty list all show the empty view and
				// skip writeDataToPage.
				if (!FunctionUtils.isGsonDataVaild(listEntity, StoreFundListController.this)
						|| listEntity == null || listEntity.data == null || listEntity.data.size() == 0) {
					loadedButNoData();
					return;
				}

				loadedWithData();
				writeDataToPage(listEntity.data);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				stopSwipeRefreshing();
				showLoadError();
			}
		});
		addRequestToRequestQueue(gsonRequest);
		showLoadingToast();
	}

	protected abstract void writeDataToPage(List<StoreFundListData> list);

	protected StoreFundListConditionAdapter getPopupWindowConditionAdapter(String selOrderType) {
		List<String> list = new ArrayList<>();

		int beginYear = 2017;
		int curYear = DateUtil.getCurrentYear();
		// Years from 2017 through the current year are each inserted at index 0, so the newest
		// comes first: in 2019 the list is 2019年, 2018年, 2017年.
		for (int i = beginYear; i <= curYear; i++) {
			list.add(0, i + "年");
		}

		StoreFundListConditionAdapter SFLConditionAdapter = new StoreFundListConditionAdapter(StoreFundListController.this,
				list,
				selOrderType);
		return SFLConditionAdapter;
	}

}
