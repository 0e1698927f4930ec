/*
 * Loads the maintenance plan for an engine. queryMaintained sends the engine id, driving range and
 * road month to the maintained-query endpoint while the swipe indicator runs. A valid reply goes
 * to the subclass's writeDataToPage, an invalid one shows the empty state, and a network failure
 * shows the load-error view.
 */
package com.jalnetro.market.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.GsonQueryMaintainedBean;
import com.jalnetro.market.bean.Maintenance;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.adapter.MaintenanceList1Adapter;

import java.util.HashMap;

/**
 * 维护方案
 */
public abstract class MaintenanceProgramController extends BaseContainEmptyViewActivity {

    /**
     * Held for subclasses; this class neither reads nor writes these fields.
     */
    protected Maintenance maintenance;
    protected MaintenanceList1Adapter adapter;

    protected void queryMaintained(String id, Integer drivingRange, String dateTime) {
        startSwipeRefreshing();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("engineId", id);
        LogUtils.e("engineId", id);
        // A null driving range is sent as "0", so the request always carries that parameter. The
        // id and month are passed as given.
        paramsMap.put("drivingRange", drivingRange == null ? "0" : String.valueOf(drivingRange));
        paramsMap.put("roadMonth", dateTime);
        GsonRequest<GsonQueryMaintainedBean> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getQUERY_MAINTAINED(), paramsMap, GsonQueryMaintainedBean.class, new Response.Listener<GsonQueryMaintainedBean>() {
                    @Override
                    public void onResponse(GsonQueryMaintainedBean json) {
                        stopSwipeRefreshing();
                        // Replies that fail the shared validity check show the empty state instead
                        // of reaching writeDataToPage.
                        if (!FunctionUtils.isGsonDataVaild(json, MaintenanceProgramController.this)) {
                            loadedButNoData();
                        } else {
                            writeDataToPage(json);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadError();
                    }
                });
        startSwipeRefreshing();
        addRequestToRequesrtQueue(gsonRequest);

    }


    /**
     * Called only with a reply that passed validation; subclasses fill the page from it.
     */
    protected abstract void writeDataToPage(GsonQueryMaintainedBean json);
}
