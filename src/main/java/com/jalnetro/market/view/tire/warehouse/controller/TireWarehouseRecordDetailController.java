/*
 * Loads one tire warehouse record from the server using the "uuid" extra of the launching intent,
 * keeps the parsed response in result and leaves drawing it to subclasses through refreshUi.
 * Subclasses read result directly or as a list through getList, which needs a successful load
 * first. goToSellerShowPost builds car and tire details from the same result and opens the
 * seller-show posting screen, refusing with a toast while result is still null.
 */
package com.jalnetro.market.view.tire.warehouse.controller;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.show.bean.upload.SellerShowPostBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TireWarehouseRecordDetailController extends BaseActivity {
    public static final String INTENT_KEY_UUID = "uuid";

    @Override
    public void refreshData() {
        super.refreshData();
        Map<String, String> params = new HashMap<>();
        // The uuid is passed to the request exactly as read, with no check for a missing extra.
        String uuid = getIntent().getStringExtra(INTENT_KEY_UUID);
        params.put("uuid", uuid);
        GsonRequest gsonRequest = new GsonRequest<GsonTireWarehouseInfoBean>(URLInterface.Companion.getNATIVE_API_TIRE_STORAGE_INFO(), params, GsonTireWarehouseInfoBean.class, new Response
                .Listener< GsonTireWarehouseInfoBean>() {
            @Override
            public void onResponse(GsonTireWarehouseInfoBean response) {
                // Swipe refreshing stops before the validity check, so the spinner ends even when
                // the response is rejected.
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(response,TireWarehouseRecordDetailController.this)) {
                    // result is replaced only by a valid response, so a rejected or failed load
                    // leaves the previous data and UI as they were.
                    result = response;
                    refreshUi();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
            }
        });
        addRequestToRequestQueue(gsonRequest);
    }

    protected GsonTireWarehouseInfoBean result;


    protected abstract void refreshUi();

    protected List<GsonTireWarehouseInfoBean.ProductList> getList(){
        List<GsonTireWarehouseInfoBean.ProductList> productLists = new ArrayList<>();
        // The array is copied into a new ArrayList, so callers can add or remove entries without
        // changing result.items.
        Collections.addAll(productLists,result.items);
        return productLists;
    }

    protected void goToSellerShowPost(){
        if (result == null) {
            showErrorToast("请等待数据加载完成");
            return;
        }
        MobclickAgent.onEvent(this, UmengConstant.SellerShowFSRelease.toString());
        int maxBarCodeCount = 0;
        int maxIndex = 0;
        SellerShowPostBean.TireAndCarInfo tireAndCarInfo = new
                SellerShowPostBean.TireAndCarInfo();
        if (result.carInfo != null) {
            tireAndCarInfo.carBrandId = result.carInfo.carBrandId;
            tireAndCarInfo.carBrandName = result.carInfo.carBrandName;
            // The car model fields are filled from the record's carSortId and carSortName.
            tireAndCarInfo.carModelId = result.carInfo.carSortId;
            tireAndCarInfo.carModelName = result.carInfo.carSortName;
        }
        // Picks the item with the most barcodes; the strict greater-than keeps the earliest on
        // ties, e.g. barcode counts 2, 3, 3 give index 1, and if no item has barcodes index 0 is
        // used.
        for (int i=0;i<result.items.length;i++){
            if (result.items[i].barCodes != null&&result.items[i].barCodes.length>maxBarCodeCount){
                maxBarCodeCount = result.items[i].barCodes.length;
                maxIndex = i;
            }
        }
        tireAndCarInfo.tireSpecName = result.items[maxIndex].name;
        tireAndCarInfo.tireSn = result.items[maxIndex].sn;
        Intent intent = Routers.resolve(this, RouterUtils.getSellerShowPostRouterPath());
        // The extra key is the simple class name "TireAndCarInfo", which the receiving screen must
        // read with the same key.
        intent.putExtra(SellerShowPostBean.TireAndCarInfo.class.getSimpleName(), tireAndCarInfo);
        startActivity(intent);
    }

}
