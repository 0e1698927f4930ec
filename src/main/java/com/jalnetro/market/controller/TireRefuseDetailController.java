/*
 * Base activity for a refusal detail page: it reads the list position and the record uuid from its
 * Intent, fetches the detail with a Volley request and hands the parsed result to the subclass.
 * getRejectInfo queues a GsonRequest carrying the uuid. On success the response replaces bean,
 * swipe refreshing stops and writeDataToPage fills the page; on failure the load error view is
 * shown. getTireRefusesAdapter wraps whatever bean holds at call time, so it has data only after a
 * response has arrived.
 */
package com.jalnetro.market.controller;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRejectionInfoBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.TireRefuseDetailAdapter;

import java.util.HashMap;

/**
 * 退单详情
 */

public abstract class TireRefuseDetailController extends BaseActivity {
    protected GsonTireRejectionInfoBean bean = null;//获取数据的bean
    protected int pos;//上个页面传过来的pos
    protected TireRefuseDetailAdapter appendableTireRefusesAdapter;//页面展示的adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the caller put no pos extra; the value is only logged here.
        pos = getIntent().getIntExtra("pos", 0);
        LogUtils.e("" + pos);
    }

    /**
     * 获取AppendableTireRefusesAdapter
     */
    protected TireRefuseDetailAdapter getTireRefusesAdapter() {
        appendableTireRefusesAdapter = new TireRefuseDetailAdapter(this, bean, this);
        return appendableTireRefusesAdapter;
    }

    protected void getRejectInfo() {
        HashMap<String, String> parms = new HashMap<>();
        // If the Intent has no uuid extra, null goes into the parameter map.
        parms.put("uuid", getIntent().getStringExtra("uuid"));
        GsonRequest<GsonTireRejectionInfoBean> gsonRefuseDetail = new GsonRequest<GsonTireRejectionInfoBean>(
                URLInterface.Companion.getNATICE_API_TIRE_REJECTIONINFO_LIST(),
                parms,
                GsonTireRejectionInfoBean.class,
                new Response.Listener<GsonTireRejectionInfoBean>() {
                    @Override
                    public void onResponse(GsonTireRejectionInfoBean response) {
                        LogUtils.e("THIS");
                        bean = response;
                        // The order matters: bean is set before writeDataToPage runs, so the
                        // subclass reads the new response.
                        stopSwipeRefreshing();
                        writeDataToPage();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadError();
                    }
                });
        // The request completes asynchronously, so bean keeps its old value, null at first, until
        // onResponse runs.
        addRequestToRequesrtQueue(gsonRefuseDetail);
    }

    /**
     * 填写数据到页面
     */
    public abstract void writeDataToPage();
}
