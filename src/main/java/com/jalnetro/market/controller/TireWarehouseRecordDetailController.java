/*
 * Loads one tire warehouse record from the server, hands it to subclasses for display, and can
 * start a seller-show post prefilled from that record. refreshData sends a request keyed by the
 * uuid extra of the launching Intent. A valid response is stored in result, and then the
 * subclass's refreshUi is called. getList and goToSellerShowPost both read result;
 * goToSellerShowPost refuses to run while it is still null.
 */
package com.jalnetro.market.controller;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseInfoBean;
import com.jalnetro.market.bean.uploadBean.SellerShowPostBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.SellerShowPostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class TireWarehouseRecordDetailController extends BaseActivity{
    /**
     * Set in refreshData only after the response passes FunctionUtils.isGsonDataVaild; null until
     * the first valid response.
     */
    protected GsonTireWarehouseInfoBean result;

    @Override
    public void refreshData() {
        super.refreshData();
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", getIntent().getStringExtra("uuid"));
        LogUtils.e("uuid = " + getIntent().getStringExtra("uuid"));
        GsonRequest<GsonTireWarehouseInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_STORAGE_INFO(), params, GsonTireWarehouseInfoBean.class, new Response.Listener<GsonTireWarehouseInfoBean>() {

            @Override
            public void onResponse(GsonTireWarehouseInfoBean json) {
                // Swipe refresh stops on every response that arrives, valid or not; the error path
                // calls showLoadError instead.
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(json, TireWarehouseRecordDetailController.this)){
                    result = json;
                    refreshUi();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
            }
        });
        addRequestToRequesrtQueue(gsonRequest);
    }

    protected List<GsonTireWarehouseInfoBean.ProductList> getList(){
        List<GsonTireWarehouseInfoBean.ProductList> productLists = new ArrayList<>();
        // Copies the items array into a new ArrayList, so adding or removing entries in the
        // returned list leaves result.items unchanged.
        Collections.addAll(productLists, result.items);
        return productLists;
    }
    protected abstract void refreshUi();

    protected void goToSellerShowPost(){
        if (result == null){
            showErrorToast("请等待数据加载完成");
            return;
        }
        MobclickAgent.onEvent(this, UmengConstant.SellerShowFSRelease.toString());
        SellerShowPostBean.TireAndCarInfo info = new SellerShowPostBean.TireAndCarInfo();
        // Car fields are copied only when the record has car info; otherwise they stay unset on
        // the new TireAndCarInfo.
        if (result.carInfo != null) {
            info.carBrandId = result.carInfo.carBrandId;
            info.carBrandName = result.carInfo.carBrandName;
            info.carModelId = result.carInfo.carSortId;
            info.carModelName = result.carInfo.carSortName;
        }
        // Picks the item with the most bar codes. The strict > keeps the earliest item on ties,
        // and if no item has bar codes maxPosition stays 0. For example, bar code counts 2, 5, 5
        // give index 1.
        int maxPosition = 0;
        int lastCount = 0;
        for (int i = 0; i < result.items.length; i++) {
            GsonTireWarehouseInfoBean.ProductList productList = result.items[i];
            if (productList.barCodes != null){
                if (productList.barCodes.length > lastCount){
                    maxPosition = i;
                    lastCount = productList.barCodes.length;
                }
            }
        }
        info.tireSpecName = result.items[maxPosition].name;
        info.tireSn = result.items[maxPosition].sn;
        Intent mIntent = new Intent(this, SellerShowPostActivity.class);
        mIntent.putExtra("TireAndCarInfo", info);
        startActivity(mIntent);
    }
}
