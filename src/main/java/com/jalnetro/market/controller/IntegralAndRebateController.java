/*
 * Base activity for the points and rebate page. refreshData shows the refresh indicator, requests
 * the points index, and stops the indicator on either outcome. A valid response goes to the
 * subclass through writeDataToPage, while a network error shows the load-error view.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;

import java.util.HashMap;

public abstract class IntegralAndRebateController extends BaseActivity {

    public abstract void writeDataToPage(GsonPointIndexBean result);

    @Override
    public void refreshData() {
        super.refreshData();
        startSwipeRefreshing();
        HashMap<String, String> params = new HashMap<>();
        GsonRequest<GsonPointIndexBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_POINT_IDEX(), params, GsonPointIndexBean.class, json -> {
            stopSwipeRefreshing();
        if(FunctionUtils.isGsonDataVaild(json, this)) writeDataToPage(json);
    }, error -> {
            stopSwipeRefreshing();
            showLoadError();
        });
        addRequestToRequestQueue(gsonRequest);
    }
}
