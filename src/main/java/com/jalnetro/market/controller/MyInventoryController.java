/*
 * Base activity for the tire-inventory screens: it lazily builds the list adapter, puts the
 * inventory total in the toolbar on each resume, and opens the scan-code activity to initialise
 * stock, refreshing when that activity reports success. Picking a tire rejects specs with no stock
 * or a blocked SN, fetches the product detail by upper-cased SN, and hands the filled bean back
 * through setResult before finishing. Subclasses supply setCanInitInventory and fill the
 * blocked-SN set.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.view.View;

import com.jalnetro.market.bean.GsonBeanChecked.GsonMyInventoryCountBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireProductDetailBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.activity.TireStoragesScanCodeActivity;
import com.jalnetro.market.view.adapter.AppendableMyInventoryAdapter;

import java.util.HashMap;
import java.util.Set;

abstract public class MyInventoryController extends BaseContainEmptyViewActivity {

    public boolean isFromTireWarehouse;
    public boolean isFromSellerShowSelectTire;

    protected AppendableMyInventoryAdapter tireInventoryAdapter;
    /**
     * Upper-cased SNs that may not be picked; it is only read here, so a subclass must assign it
     * before a tire with stock is clicked.
     */
    protected Set<String> canNotSelectSNSet;

    /**
     * Built once; isFromSellerShowSelectTire is captured at creation, so later changes to the flag
     * do not reach the existing adapter.
     */
    protected AppendableMyInventoryAdapter getMyInventoryAdapter() {
        if (tireInventoryAdapter == null) {
            tireInventoryAdapter = new AppendableMyInventoryAdapter(this, isFromSellerShowSelectTire);
        }
        return tireInventoryAdapter;
    }

    private final static int REQUEST_INIT_MY_INVENTORY = 0xce;

    /**
     * 去初始化库存
     *
     * @param view
     */
    public void goToInitInventory(View view) {
        startActivityForResult(new Intent(this, TireStoragesScanCodeActivity.class), REQUEST_INIT_MY_INVENTORY);
    }

    abstract public void setCanInitInventory(boolean isCanInit);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the stock-init scan triggers refreshData; every result, matched or
        // not, still reaches the superclass.
        switch (requestCode) {
            case REQUEST_INIT_MY_INVENTORY:
                if (resultCode == RESULT_OK) {
                    refreshData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, the count also refreshes after returning from the
        // scan-code activity.
        loadInventoryCount();
    }

    /**
     * 获得库存总数
     */
    public void loadInventoryCount() {
        // On a failed check or a network error the title has no count; otherwise the count is
        // appended, e.g. a count of 12 gives the title followed by (12).
        GsonRequest<GsonMyInventoryCountBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_STOCK_COUNT(),
                null,
                GsonMyInventoryCountBean.class,
                response -> {
                    if (!FunctionUtils.isGsonDataVaild(response, MyInventoryController.this)) {
                        setToolbarTitle("我的库存");
                        return;
                    }
                    setToolbarTitle("我的库存(" + response.count + ")");
                },
                error -> setToolbarTitle("我的库存"));

        addRequestToRequesrtQueue(gsonRequest);
    }

    /**
     * 判断点击的轮胎是否有保险，选择后的事件
     *
     * @param clickTireBean
     */
    protected void checkIfThisTireHasInsurance(GsonTireInventoryListBean.Data clickTireBean) {
        LogUtils.e("checkIfThisTireHasInsurance");
        // The SN is upper-cased before the lookup, so the blocked set must hold upper-case SNs to
        // match.
        if (clickTireBean.stock == 0) {
            showErrorToast("该商品库存为0，不能添加");
        } else if (canNotSelectSNSet.contains(clickTireBean.sn.toUpperCase())) {
            showErrorToast(clickTireBean.name + "的库存不足，不能添加");
        } else {
            final GsonTireWarehouseScanCodeTireInfoBean infoBean = new GsonTireWarehouseScanCodeTireInfoBean();
            infoBean.isSelect = true;
            infoBean.tireSn = clickTireBean.sn.toUpperCase();
            infoBean.tireName = clickTireBean.name;
            // The image comes from the tirePictureUrl extra of the intent that opened this screen,
            // not from the clicked row.
            infoBean.image = getIntent().getStringExtra("tirePictureUrl");
            infoBean.stockQuantity = clickTireBean.stock;
            // Starts as 3 and becomes 1 only in the success branch, so a bean handed back to the
            // caller always carries 1.
            infoBean.barCodeStatus = 3;
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("sn", clickTireBean.sn.toUpperCase());
            GsonRequest<GsonTireProductDetailBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_PRODUCT_DETAIL(),
                    urlParams,
                    GsonTireProductDetailBean.class,
                    response -> {
                        // On any failure the screen stays open so another tire can be picked.
                        stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(response, MyInventoryController.this)) {
                            Intent intent = new Intent();
                            infoBean.isTireInsurance = response.data.isTireInsurance;
                            infoBean.barCodeStatus = 1;
                            intent.putExtra("bean", infoBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showErrorToast("获取轮胎信息失败，请重试");
                        }
                    },
                    error -> {
                        stopSwipeRefreshing();
                        showErrorToast("获取轮胎信息失败，请重试");
                    }
            );
            showLoadingToast("正在获取该规格详细信息");
            addRequestToRequesrtQueue(gsonRequest);
        }
    }
}
