/*
 * Base activity for one inventory record. refreshData requests the record named by the "uuid"
 * intent extra, keeps a valid response in result, and then calls the subclass's refreshUi, which
 * can read the product items through getList. A network error shows the load-error view.
 */
package com.jalnetro.market.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class InventoryRecordDetailController extends BaseActivity {

    protected GsonTireWarehouseInfoBean result;

    protected abstract void refreshUi();

    @Override
    public void refreshData() {
        super.refreshData();
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", getIntent().getStringExtra("uuid"));
        LogUtils.e("uuid = " + getIntent().getStringExtra("uuid"));
        GsonRequest<GsonTireWarehouseInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_STORAGE_INFO(), params, GsonTireWarehouseInfoBean.class, new Response.Listener<GsonTireWarehouseInfoBean>() {
            @Override
            public void onResponse(GsonTireWarehouseInfoBean json) {
                stopSwipeRefreshing();
                // result is replaced only after validation, so a rejected response leaves the
                // previous record in place.
                if(FunctionUtils.isGsonDataVaild(json, InventoryRecordDetailController.this)) {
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

    /**
     * Copies result.items into a new mutable list. Call it only after a successful load, because
     * result is null before that.
     */
    protected List<GsonTireWarehouseInfoBean.ProductList> getList() {
        List<GsonTireWarehouseInfoBean.ProductList> list = new ArrayList<>();
        Collections.addAll(list, result.items);
        return list;
    }
}
