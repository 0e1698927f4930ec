/*
 * Prepares a scan-to-stock-out screen from an installation order received as JSON, on top of the
 * scanning controller it extends. On first creation, onCreate parses the JSON from the intent,
 * checks each item's quantity against its stock, sums the tires to stock out and builds the
 * customer record from the order. On re-creation it reads the same fields back from the saved
 * bundle instead. initAdapter then hands the order, and any restored scanned data, to the list
 * adapter, and setAddedCount shows progress against the summed total; onSaveInstanceState writes
 * the keys onCreate reads back.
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
import com.jalnetro.market.deprecated.adapter.DTireWarehouseScanCodeFormServiceOrderListAdapter;
import com.jalnetro.market.deprecated.controller.DTireWarehouseScanCodeFromServiceOrderControllerOld;

/**
 * 由服务接口返回的安装信息来出库
 */

@Deprecated
public class DTireWarehouseScanCodeFromServiceOrderActivityOld extends DTireWarehouseScanCodeFromServiceOrderControllerOld {

    /**
     * Scanned list data restored from the bundle; it stays null on a fresh start, so initAdapter
     * reapplies it only after re-creation.
     */
    private GsonTireWarehouseResultBean adapterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being re-created, so the order is not parsed
        // again and the total is read back rather than summed a second time.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("mTireWarehouseCustomer") != null) {
                mTireWarehouseCustomer = (TireWarehouseCustomer) savedInstanceState.getSerializable("mTireWarehouseCustomer");
            }
            if (savedInstanceState.getSerializable("AdapterData") != null) {
                adapterData = (GsonTireWarehouseResultBean) savedInstanceState.getSerializable("AdapterData");
            }
            if (savedInstanceState.getSerializable("GsonTireWarehouseConfirmBeanFromService") != null) {
                gsonTireWarehouseConfirmBeanFromService = (GsonTireWarehouseConfirmBean) savedInstanceState.getSerializable("GsonTireWarehouseConfirmBeanFromService");
            }
            // getInt yields 0 when the key is absent from the bundle.
            NEED_TO_STOCK_OUT_TIRE_COUNT = savedInstanceState.getInt("NEED_TO_STOCK_OUT_TIRE_COUNT");
        } else {
            // The order arrives as JSON under a string-resource key; a blank or missing extra is
            // handled as a failed fetch.
            String json = getIntent().getStringExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json));
            if (!StringUtils.isBlank(json)) {
                gsonTireWarehouseConfirmBeanFromService =
                        new Gson().fromJson(json, GsonTireWarehouseConfirmBean.class);
                if (gsonTireWarehouseConfirmBeanFromService != null) {
                    for (GsonTireWarehouseConfirmBean.GsonTireWarehouseConfirmItemBean bean : gsonTireWarehouseConfirmBeanFromService.items) {
                        // An item needing more tires than are in stock closes the screen with a
                        // message asking to stock in first, e.g. quantity 4 against stockQuantity
                        // 2.
                        if (bean.quantity > bean.stockQuantity) {
                            showSimpleToast("本次出库需要" + bean.name + "规格" + bean.quantity +
                                    "条，当前该规格库存为" + bean.stockQuantity + "条，请先入库后再出库");
                            finish();
                        }
                        // The total to stock out is the sum of all item quantities, e.g. items of
                        // 2 and 2 give 4.
                        NEED_TO_STOCK_OUT_TIRE_COUNT += bean.quantity;
                    }

                    // A total of zero, from an empty item list or all-zero quantities, is handled
                    // as a failed fetch.
                    if (NEED_TO_STOCK_OUT_TIRE_COUNT == 0) {
                        showSimpleToast("获取安装订单数据失败，请重试");
                        finish();
                    }
                } else {
                    showSimpleToast("获取安装订单数据失败，请重试");
                    finish();
                    return;
                }

            } else {
                showSimpleToast("获取安装订单数据失败，请重试");
                finish();
                return;
            }

            // The order's licence plate must pass the plate check before the customer record is
            // built from it.
            if (!FunctionUtils.isVaildCarNumber(this, gsonTireWarehouseConfirmBeanFromService.licensePlate)) {
                showErrorToast("服务订单客户车牌信息有误，请联系客服修改");
                finish();
            }

            mTireWarehouseCustomer = new TireWarehouseCustomer();
            mTireWarehouseCustomer.carEnginesID = gsonTireWarehouseConfirmBeanFromService.carEnginesID;
            mTireWarehouseCustomer.carBrandSortID = gsonTireWarehouseConfirmBeanFromService.carBrandSortID;
            mTireWarehouseCustomer.licensePlate = gsonTireWarehouseConfirmBeanFromService.licensePlate;
            // Uses the telephone field and falls back to mobile when telephone is blank.
            mTireWarehouseCustomer.telephone = StringUtils.isBlank(gsonTireWarehouseConfirmBeanFromService.telephone) ? gsonTireWarehouseConfirmBeanFromService.mobile : gsonTireWarehouseConfirmBeanFromService.telephone;
            mTireWarehouseCustomer.models = gsonTireWarehouseConfirmBeanFromService.models;
            mTireWarehouseCustomer.name = gsonTireWarehouseConfirmBeanFromService.name;
        }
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
    protected boolean isTakePhotoViewNeeded() {
        return true;
    }

    @Override
    protected void initAdapter() {
        // The adapter receives the whole parsed or restored order bean.
        adapter = new DTireWarehouseScanCodeFormServiceOrderListAdapter(this, gsonTireWarehouseConfirmBeanFromService);
        codeListView.setAdapter(adapter);

        // Reapplies the scanned entries saved before re-creation, so codes already added stay in
        // the list.
        if (adapterData != null) {
            ((DTireWarehouseScanCodeFormServiceOrderListAdapter) adapter).setData(adapterData.data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tirewarehouse_scan_code_from_service_order;
    }

    @Override
    public void setAddedCount(int vaildCount) {
        super.setAddedCount(vaildCount);
        // Example: with 3 codes added and a total of 4, this shows "已添加 3 条/共 4 条" with the added
        // count in orange.
        countTextView.setText(Html.fromHtml("<font color='#333333'>已添加 </font><font color='#fd8a19'>" + vaildCount + "</font>" + "<font color='#333333'> 条/共 " + NEED_TO_STOCK_OUT_TIRE_COUNT + " 条</font>"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("mTireWarehouseCustomer", mTireWarehouseCustomer);
        // Saved under the AdapterData key, which onCreate casts back to the result bean.
        outState.putSerializable("AdapterData", adapter.getData());
        outState.putSerializable("GsonTireWarehouseConfirmBeanFromService", gsonTireWarehouseConfirmBeanFromService);
        outState.putInt("NEED_TO_STOCK_OUT_TIRE_COUNT", NEED_TO_STOCK_OUT_TIRE_COUNT);
    }
}
