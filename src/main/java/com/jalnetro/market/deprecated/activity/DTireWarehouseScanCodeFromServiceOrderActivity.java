/*
 * Opens the scan-to-ship-out screen for a service order. On a fresh start, onCreate parses the
 * intent JSON, checks each item's requested quantity against its stock, sums the quantities into
 * NEED_TO_STOCK_OUT_TIRE_COUNT, validates the licence plate and builds the TireWarehouseCustomer.
 * After recreation, it restores those values and the scanned rows from the Bundle written by
 * onSaveInstanceState. initAdapter and setAddedCount then show the scanned rows and the
 * added-versus-needed counter.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.text.Html;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.controller.DTireWarehouseScanCodeFromServiceOrderController;
import com.jalnetro.market.view.adapter.TireWarehouseScanCodeFormServiceOrderListAdapter;

@Deprecated
public class DTireWarehouseScanCodeFromServiceOrderActivity extends DTireWarehouseScanCodeFromServiceOrderController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These keys must match those written in onSaveInstanceState; a missing serializable
		// leaves its field as it was.
		if (savedInstanceState != null) {//异常恢复
			if (savedInstanceState.getSerializable("TireWarehouseCustomer") != null) {
				mTireWarehouseCustomer = (TireWarehouseCustomer) savedInstanceState.getSerializable("TireWarehouseCustomer");
			}
			if (savedInstanceState.getSerializable("AdapterData") != null) {
				adapterData = (GsonTireWarehouseResultBean) savedInstanceState.getSerializable("AdapterData");
			}
			if (savedInstanceState.getSerializable("GsonTireWarehouseConfirmBeanFromService") != null) {
				gsonTireWarehouseConfirmBeanFromService = (GsonTireWarehouseConfirmBean) savedInstanceState.getSerializable("GsonTireWarehouseConfirmBeanFromService");
			}
			NEED_TO_STOCK_OUT_TIRE_COUNT = savedInstanceState.getInt("NEED_TO_STOCK_OUT_TIRE_COUNT");
		} else {//正常启动
			String receiveJson = getIntent().getStringExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json));
			// A malformed JSON string is only printed here, and the null check below handles the
			// result.
			try {
				gsonTireWarehouseConfirmBeanFromService = new Gson().fromJson(receiveJson, GsonTireWarehouseConfirmBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (gsonTireWarehouseConfirmBeanFromService != null) {

				for (GsonTireWarehouseConfirmBean.GsonTireWarehouseConfirmItemBean item : gsonTireWarehouseConfirmBeanFromService.items) {
					// Each item needs at least as much stock as it requests. For example, quantity
					// 4 with stockQuantity 2 toasts a message naming the item and finishes.
					if (item.quantity > item.stockQuantity) {
						showSimpleToast("本次出库需要" + item.name + "规格" + item.quantity + "条，当前该规格库存为" + item.stockQuantity + "条，请先入库后再出库");
						finish();
					}
					// The total to ship out is the sum of the item quantities, e.g. items of 2 and
					// 4 give 6; setAddedCount shows this as the total.
					NEED_TO_STOCK_OUT_TIRE_COUNT += item.quantity;
				}

				if (NEED_TO_STOCK_OUT_TIRE_COUNT == 0) {
					showSimpleToast("获取安装订单数据失败，请重试");
					finish();
				}

				if (!FunctionUtils.isVaildCarNumber(this, gsonTireWarehouseConfirmBeanFromService.licensePlate)) {
					showErrorToast("服务订单客户车牌信息有误，请联系客服修改");
					finish();
				}

				mTireWarehouseCustomer = new TireWarehouseCustomer();
				mTireWarehouseCustomer.carEnginesID = gsonTireWarehouseConfirmBeanFromService.carEnginesID;
                mTireWarehouseCustomer.carBrandSortID = gsonTireWarehouseConfirmBeanFromService.carBrandSortID;
                mTireWarehouseCustomer.licensePlate = gsonTireWarehouseConfirmBeanFromService.licensePlate;
                // The telephone field is preferred, and the mobile number is used when it is
                // blank.
                mTireWarehouseCustomer.telephone = StringUtils.isBlank(gsonTireWarehouseConfirmBeanFromService.telephone) ? gsonTireWarehouseConfirmBeanFromService.mobile : gsonTireWarehouseConfirmBeanFromService.telephone;
                mTireWarehouseCustomer.models = gsonTireWarehouseConfirmBeanFromService.models;
                mTireWarehouseCustomer.name = gsonTireWarehouseConfirmBeanFromService.name;

			} else {
                showSimpleToast("获取安装订单数据失败，请重试");
				finish();
			}
		}
	}

	@Override
	protected boolean isTakePhotoViewNeeded() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tirewarehouse_scan_code_from_service_order;
	}

	@Override
	protected int getMenuId() {
		return -1;
	}

	@Override
	protected String getToolbarTitle() {
		return "扫码出库";
	}

	@Override
	protected void initAdapter() {
		adapter = new TireWarehouseScanCodeFormServiceOrderListAdapter(this);
		codeListView.setAdapter(adapter);
		// Rows saved before recreation are shown again; on a fresh start the counter is set to
		// zero of the total instead.
		if (adapterData != null) {
			((TireWarehouseScanCodeFormServiceOrderListAdapter) adapter).setData(adapterData.data);
		}else {
			setAddedCount(0);
		}

	}

	@Override
	public void setAddedCount(int vaildCount) {
		super.setAddedCount(vaildCount);
		// Example: vaildCount 2 with a total of 6 reads "2 of 6", with the added count in orange.
		countTextView.setText(Html.fromHtml("<font color='#333333'>已添加 </font>"
                + "<font color='#fd8a19'>" + vaildCount + "</font>" + "<font color='#333333'> 条/共 "
				+ NEED_TO_STOCK_OUT_TIRE_COUNT + " 条</font>"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("TireWarehouseCustomer", mTireWarehouseCustomer);
		// Saves the adapter's current data so initAdapter can refill the list after recreation.
		outState.putSerializable("AdapterData", adapter.getData());
		outState.putSerializable("GsonTireWarehouseConfirmBeanFromService", gsonTireWarehouseConfirmBeanFromService);
		outState.putInt("NEED_TO_STOCK_OUT_TIRE_COUNT", NEED_TO_STOCK_OUT_TIRE_COUNT);
	}

	/**
	 * Holds data restored in onCreate only, for initAdapter to put back into the list.
	 */
	private GsonTireWarehouseResultBean adapterData;

}
