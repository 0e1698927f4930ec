/*
 * An abstract activity that sends the maintenance query for an engine id, mileage and road month.
 * The response is checked first: an invalid one shows the empty state, a network error shows the
 * load-error view, and a valid one goes to the subclass's writeDataToPage.
 */
package com.jalnetro.market.view.helper.maintenance.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.helper.maintenance.adapter.MaintenanceListAdapter;
import com.jalnetro.market.view.helper.maintenance.bean.GsonQueryMaintainedBean;

import java.util.HashMap;

public abstract class MaintenanceProgramController extends BaseContainEmptyViewActivity {
    protected MaintenanceListAdapter adapter;

    public static final String INTENT_KEY_MODEL = "model";

    protected void queryMaintained(String engineId, Integer drivingRange, String roadMonth) {
        startSwipeRefreshing();
        HashMap<String, String> params = new HashMap<>();
        params.put("engineId", engineId);
        LogUtils.e("engineId",engineId);
        // A null mileage is sent as "0". The other two values are sent as given.
        params.put("drivingRange", drivingRange == null ? "0" : String.valueOf(drivingRange));
        params.put("roadMonth", roadMonth);

        GsonRequest<GsonQueryMaintainedBean> loginRequest = new GsonRequest<>(URLInterface.Companion.getQUERY_MAINTAINED(), params, GsonQueryMaintainedBean.class
                , new Response.Listener<GsonQueryMaintainedBean>() {
            @Override
            public void onResponse(GsonQueryMaintainedBean response) {
                //取消滑动刷新
                stopSwipeRefreshing();
                // A response that fails the validity check shows the empty state and never reaches
                // writeDataToPage.
                if (!FunctionUtils.isGsonDataVaild(response, MaintenanceProgramController.this)) {
                    loadedButNoData();
                    return;
                }
                writeDataToPage(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only switches the page to its load-error view.
                showLoadError();
            }
        });
        startSwipeRefreshing();
        // The request goes through the activity's request queue, and the response listeners run
        // once Volley delivers the result.
        addRequestToRequestQueue(loginRequest);
    }

    /**
     * Called only with responses that passed the validity check. Subclasses render the data here.
     */
    protected abstract void writeDataToPage(GsonQueryMaintainedBean response);
}
