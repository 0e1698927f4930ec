/*
 * Abstract activity that loads account info for its page from one endpoint and passes the outcome
 * to the subclass. Each path stops the swipe indicator and calls writeDataToPage. It passes the
 * parsed bean when valid, and null when validation fails or the request errors; the error path
 * also shows the load error.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;

import java.util.HashMap;

public abstract class TireManagementController extends BaseActivity {

    @Override
    public void refreshData() {
        // No parameters are needed, but an empty map is sent rather than null.
        HashMap<String, String> params = new HashMap<>();
        GsonRequest<GsonPointIndexBean> gsonRequest = new GsonRequest<>(new URLInterface().getNATIVE_API_TIRE_MANAGEMENT_MAIN_ACCOUNT_INFO(), params,
                GsonPointIndexBean.class, json -> {
            stopSwipeRefreshing();
            if (!FunctionUtils.isGsonDataVaild(json, this)) {
                writeDataToPage(null);
            } else {
                writeDataToPage(json);
            }
        }, error -> {
            stopSwipeRefreshing();
            showLoadError();
            writeDataToPage(null);
        });

        addRequestToRequestQueue(gsonRequest);
        showLoadingToast();
    }

    /**
     * @param json 加载失败时为 null
     */
    public abstract void writeDataToPage(GsonPointIndexBean json);
}
