/*
 * Loads the stock-in detail for the order whose "sn" arrives in the launching intent, keeps the
 * parsed bean and hands redrawing to the subclass through RefreshUI. complete() asks the adapter
 * for the stock JSON and posts it to the commit endpoint. The label getters format fields of the
 * loaded bean for display, so they can only run after a valid detail response has been stored.
 * Subclasses supply RefreshUI and isShowCommitButton.
 */
package com.jalnetro.market.controller;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageDetailBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.TireStoragesDetailAdapter;

import java.util.HashMap;

public abstract class TireStorageDetailController extends BaseActivity {

    /**
     * Stays null until the detail request returns valid data; the getters and complete()
     * dereference it without checks.
     */
    protected GsonTireStorageDetailBean gsonTireStorageDetailBean;
    /**
     * Set only by getTireStoragesDetailAdapter; complete() reads it to build the payload.
     */
    protected TireStoragesDetailAdapter tireStoragesDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request is queued before super.onCreate runs, and its result arrives later through
        // the listener, so the bean is still null while onCreate finishes.
        getTireStoragesDetail();
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a fresh adapter over whatever bean is held at call time and replaces the stored one,
     * so calling it before the bean is loaded gives an adapter without data.
     */
    protected TireStoragesDetailAdapter getTireStoragesDetailAdapter() {
        tireStoragesDetailAdapter = new TireStoragesDetailAdapter(this, gsonTireStorageDetailBean);
        return tireStoragesDetailAdapter;
    }

    private void getTireStoragesDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", getIntent().getStringExtra("sn"));

        GsonRequest<GsonTireStorageDetailBean> gsonRequest
                = new GsonRequest<>(URLInterface.Companion.getNATICE_API_STOCK_IN_DETAIL(), params,
                GsonTireStorageDetailBean.class, new Response.Listener<GsonTireStorageDetailBean>() {
            @Override
            public void onResponse(GsonTireStorageDetailBean json) {
                stopSwipeRefreshing();
                // Invalid detail data closes the screen rather than leaving an empty page.
                if (FunctionUtils.isGsonDataVaild(json,TireStorageDetailController.this)) {
                    gsonTireStorageDetailBean = json;
                    RefreshUI();
                } else
                {
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the load error but keeps the activity open.
                showLoadError();
            }
        });

        addRequestToRequesrtQueue(gsonRequest);
    }

    protected void complete(final View v) {
        // Disabling blocks duplicate submissions; every failure path below re-enables the view,
        // and success finishes the activity.
        v.setEnabled(false);
        showLoadingToast("正在提交入库信息");

        // The payload is keyed by the order sn taken from the loaded detail, not from the intent
        // extra.
        String postJson = tireStoragesDetailAdapter.getStockJson(gsonTireStorageDetailBean.data.orderInfo.sn);

        // A blank payload means nothing can be posted, so the view is re-enabled and no request is
        // sent.
        if (StringUtils.isBlank(postJson)) {
            v.setEnabled(true);
            showErrorToast("生成入库数据失败，请重试");
            return;
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("info", postJson);

        GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_STOCK_IN_COMMIT_NEW_ALL(), params,
                BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat json) {
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(json,TireStorageDetailController.this)) {
                    showSimpleToast("确认入库完成");
                    finish();
                } else {
                    v.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
                v.setEnabled(true);
            }
        });

        addRequestToRequesrtQueue(gsonRequest);
    }

    protected String getAddress() {
        return StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.receiveInfo.address);
    }

    protected String getReceiverName() {
        return "收货人：" + StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.receiveInfo.receiver);
    }

    protected String getTel() {
        return StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.receiveInfo.mobile);
    }

    protected String getRefusePrice() {
        return "返利抵扣：" + StringUtils.getFormattedNumberValue(gsonTireStorageDetailBean.data.orderInfo.discount, 2, false);
    }

    protected String getResultPrice() {
        return "应结算：" + StringUtils.getFormattedNumberValue(gsonTireStorageDetailBean.data.orderInfo.amount, 2, false);
    }

    protected String getTireFrom() {
        return "发货商：" + StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.orderInfo.dstributor);
    }

    protected String getDelivery() {
        return "发货人：" + StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.orderInfo.delivery);
    }

    /**
     * Called after each valid detail response, once the bean field holds the new data.
     */
    public abstract void RefreshUI();

    public abstract void isShowCommitButton(boolean flag);
}
