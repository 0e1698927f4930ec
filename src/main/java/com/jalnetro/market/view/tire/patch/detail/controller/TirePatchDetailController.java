/*
 * Loads one tire-patch record and leaves drawing it to subclasses through writeDataToPage.
 * refreshData draws any item already held right away, then always asks the server for fresh detail
 * by id. It draws again only when the reply carries a non-blank code. The page can therefore
 * render twice, first from the item it was handed and then from the server.
 */
package com.jalnetro.market.view.tire.patch.detail.controller;

import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.patch.detail.bean.GsonTirePatchDetailBean;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchItemBean;

import java.util.HashMap;
import java.util.Map;

public abstract class TirePatchDetailController extends BaseContainEmptyViewActivity {
	protected GsonTirePatchItemBean mGsonTirePatchItemBean;
	protected String recordId;

	public static final String INTENT_TIRE_PATCH_DETAIL_RECORD_ID = "INTENT_TIRE_PATCH_DETAIL_RECORD_ID";

	@Override
	public void refreshData() {
		// A cached item has priority and fixes recordId. With no cached item, recordId must
		// already be set before this runs, because it is the only source of the id parameter.
		if (mGsonTirePatchItemBean != null) {
			recordId = String.valueOf(mGsonTirePatchItemBean.id);
			writeDataToPage();
		}
		Map<String, String> params = new HashMap<>(1);
		params.put("id", recordId);
		addRequestToRequestQueue(new GsonRequest<GsonTirePatchDetailBean>(URLInterface.Companion.getNATIVE_API_TIRE_PATCH_DETAIL(), params, GsonTirePatchDetailBean.class, response -> {
			if (FunctionUtils.isGsonDataVaild(response, this) && response.data != null) {
				// A reply whose code is blank is ignored, so the cached item and the page stay as
				// they were.
				if (!StringUtils.isBlank(response.data.code)) {
					mGsonTirePatchItemBean = response.data;
					writeDataToPage();
				}
			}
		}, error -> {

		}));
	}

	protected abstract void writeDataToPage();


}
