/*
 * Opens the scan-to-stock screen for a service order. onCreate reads the order JSON from the saved
 * state or the launching intent, parses it with Gson, and keeps the order number and total
 * quantity; if any of that is missing, it shows a toast and finishes. The other methods plug this
 * screen's layout, menu, title, list adapter and counter text into the controller base class.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.text.Html;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.controller.DTireStoragesScanCodeFromServiceOrderController;
import com.jalnetro.market.view.adapter.TireStoragesScanCodeFromServiceOrderListAdapter;

@Deprecated
public class DTireStoragesScanCodeFromServiceOrderActivity extends DTireStoragesScanCodeFromServiceOrderController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation, JSON kept under the key ReceiveJson is read before the intent is checked.
		if (savedInstanceState != null) {
			receiveJson = savedInstanceState.getString("ReceiveJson", null);
		}

		if (StringUtils.isBlank(receiveJson) && !getIntent().hasExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json))) {
			showSimpleToast("获取入库订单数据失败，请重试");
			finish();
		} else {
			receiveJson = getIntent().getStringExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json));
		}

		if (!StringUtils.isBlank(receiveJson)) {
			GsonTireWarehouseConfirmBean gsonTireWarehouseConfirmBeanFromService = new Gson().fromJson(receiveJson, GsonTireWarehouseConfirmBean.class);

			if (gsonTireWarehouseConfirmBeanFromService != null) {
				serviceOrderSn = gsonTireWarehouseConfirmBeanFromService.orderSn;
				serviceOrderCount = gsonTireWarehouseConfirmBeanFromService.totalQuantity;
			} else {
				showSimpleToast("获取入库订单数据失败，请重试");
				finish();
			}
		} else {
			showSimpleToast("获取入库订单数据失败，请重试");
			finish();
		}

		// Final check on the parsed values: a blank order number or a quantity below 1 means
		// nothing is to be stocked. For example, totalQuantity 0 toasts and finishes.
		if (StringUtils.isBlank(serviceOrderSn) || serviceOrderCount < 1) {
			showSimpleToast("获取入库订单数据失败，请重试");
			finish();
		}
	}

	protected boolean isTakePhotoViewNeeded() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tirestorages_scan_code_from_service_order;
	}

	@Override
	protected int getMenuId() {
		return R.menu.menu_storages_scan_code;
	}

	@Override
	protected String getToolbarTitle() {
		return "扫码入库";
	}

	@Override
	protected void initAdapter() {
		adapter = new TireStoragesScanCodeFromServiceOrderListAdapter(this);
		codeListView.setAdapter(adapter);

		// Codes scanned before recreation are put back into the list, but only when the stored
		// list exists and is non-empty.
		if (mScanCodeSaveInstanceData != null && mScanCodeSaveInstanceData.storageCodeList != null && mScanCodeSaveInstanceData.storageCodeList.size() > 0) {
			((TireStoragesScanCodeFromServiceOrderListAdapter) adapter).setCodeList(mScanCodeSaveInstanceData.storageCodeList);
		}
	}

	@Override
	public void setAddedCount(int vaildCount) {
		super.setAddedCount(vaildCount);
		// Shows added versus expected counts: vaildCount 3 with serviceOrderCount 5 reads "3 of
		// 5", with the added count in orange.
		countTextView.setText(Html.fromHtml("<font color='#333333'>已添加 </font>"
                + "<font color='#fd8a19'>" + vaildCount + "</font>"
				+ "<font color='#333333'> 条/共 " + serviceOrderCount + " 条</font>"));
	}
	@Override
	protected void initView() {
		super.initView();
		// Once the base views exist, the counter starts at zero of the order total.
		setAddedCount(0);
	}
}
