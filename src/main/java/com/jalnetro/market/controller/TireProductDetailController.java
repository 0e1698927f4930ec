/*
 * Product detail screen logic: loads a tire product by SN, adds it to the purchase cart by ID and
 * keeps the cart count badge current. refreshData sends the detail and cart count requests
 * together. gotoAddToPurchaseCart posts the quantity, plays the subclass animation and refreshes
 * the count on success. Leaving via back reports RESULT_OK to the caller once an add has been
 * attempted.
 */
package com.jalnetro.market.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireProductDetailBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchCountBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseShowShoppingCartCountMenuActivity;

import java.util.HashMap;

public abstract class TireProductDetailController extends BaseShowShoppingCartCountMenuActivity {

    /**
     * Set on every add attempt, before the outcome is known, so a failed add also yields
     * RESULT_OK.
     */
    protected boolean hasCartChanged;
    /**
     * SN keys the detail request and ID the add request; both are read when the request is built.
     */
    protected String SN;
    protected String ID;

    @Override
    public void refreshData() {
        showLoadingToast();
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", SN);
        GsonRequest<GsonTireProductDetailBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_PRODUCT_DETAIL(), params, GsonTireProductDetailBean.class, json -> {
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(json, this)) {
                writeDataToPage(json);
            }
        }, error -> {
            stopSwipeRefreshing();
            showLoadError();
        });

        addRequestToRequesrtQueue(gsonRequest);
        // The count request is sent right after the detail request, not after it returns.
        refreshShoppingCartCount();
    }

    /**
     * 在对应回调中做动画
     * @param countStr
     */
    public abstract void addToCartAnimation(String countStr);
    protected abstract void writeDataToPage(GsonTireProductDetailBean json);

    protected void gotoAddToPurchaseCart(int buyCount){
        hasCartChanged = true;
        HashMap<String, String> params = new HashMap<>();
        // Quantity is sent as a decimal string, e.g. 3 becomes "3".
        params.put("quantity", "" + buyCount);
        params.put("id", ID);

        // The animation starts before the request is sent, so it plays whether or not the add
        // succeeds.
        addToCartAnimation(String.valueOf(buyCount));
        showLoadingToast("正在加入购物车");
        GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_ADD_PURCH_CAR(), params, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat json) {
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(json, TireProductDetailController.this)) {
                    // The analytics event and the count refresh happen only for a reply that
                    // passes validation.
                    MobclickAgent.onEvent(TireProductDetailController.this, UmengConstant.join_procurement.toString());
                    refreshShoppingCartCount();
                } else {
                    showErrorToast("加入失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorToast("加入失败，请重试");
            }
        });
        addRequestToRequesrtQueue(gsonRequest);
    }

    @Override
    public void onBackPressed() {
        if (hasCartChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    protected void refreshShoppingCartCount() {
        // 请求购物车数量
        Response.Listener<GsonTirePurchCountBean> successListener = json -> {
            if (FunctionUtils.isGsonDataVaild(json, TireProductDetailController.this)) {
                // Code 0 carries the count, code 4 clears the badge to 0, and any other code
                // leaves it as it was.
                if (json.code == 0) {
                    setShoppingCartCount(json.count);
                } else if (json.code == 4) {
                    setShoppingCartCount(0);
                }
            }
        };
        // A failed count request is ignored and the badge keeps its last value.
        Response.ErrorListener errorListener = error -> {

        };
        GsonRequest<GsonTirePurchCountBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_PRUCHCAR_COUNT(), null, GsonTirePurchCountBean.class, successListener, errorListener);
        addRequestToRequesrtQueue(gsonRequest);
    }
}
