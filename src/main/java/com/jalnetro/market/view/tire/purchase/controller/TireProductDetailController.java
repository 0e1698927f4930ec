/*
 * Base activity for the tire product detail screen. refreshData loads the product named by
 * GOOD_ID, passes it to writeDataToPage, and also refreshes the cart count badge.
 * gotoAddToPurchaseCart posts an add request; on status 1 it plays addToCartAnimation and
 * refetches the count. hasCartChanged is set by any add attempt and makes onBackPressed return
 * RESULT_OK. Subclasses must assign GOOD_ID before loading and must implement both abstract hooks.
 */
package com.jalnetro.market.view.tire.purchase.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseShowShoppingCartCountMenuActivity;
import com.jalnetro.market.view.tire.purchase.bean.CommonAddToTirePurchaseCartPostJson;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireProductDetailBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseAddToCartResultBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCountBean;

public abstract class TireProductDetailController extends BaseShowShoppingCartCountMenuActivity{

    /**
     * Set to true at the start of each add attempt, even one that later fails. Nothing here resets
     * it, and only onBackPressed reads it.
     */
    protected boolean hasCartChanged;
    /**
     * Product id appended to the detail URL and sent as goodId. If a subclass never assigns it,
     * the default 0 is used.
     */
    protected int GOOD_ID;
    public static final String INTENT_KEY_NAME = "name";
    public static final String INTENT_KEY_GOOD_ID = "goodId";


    /**
     * Called only after the detail response passes isGsonDataVaild. It receives the whole bean,
     * not just its data.
     */
    protected abstract void writeDataToPage(GsonTireProductDetailBean data);
    /**
     * Receives the added quantity as text, and is called only when the server reports status 1.
     */
    public abstract void addToCartAnimation(String number);

    /**
     * Code 0 with data sets the badge to data.count, and code 4 sets it to 0. Any other code, or a
     * bean that fails validation, leaves the badge unchanged.
     */
    protected void refreshShoppingCartCount() {
        Response.Listener onResponse = new Response.Listener<GsonTirePurchaseCountBean>() {
            @Override
            public void onResponse(GsonTirePurchaseCountBean bean) {
                if (FunctionUtils.isGsonDataVaild(bean, TireProductDetailController.this)) {
                    if (bean.code == 0 && bean.data != null) {
                        setShoppingCartCount(bean.data.count);
                    } else if (bean.code == 4) {
                        setShoppingCartCount(0);
                    }
                }
            }
        };

        // Network errors are ignored, so the badge keeps its previous value.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        GsonRequest getShoppingCartCountRequest = new GsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_PRUCHCAR_COUNT(), null,
                GsonTirePurchaseCountBean.class, onResponse, errorListener);
        addRequestToRequestQueue(getShoppingCartCountRequest);
    }

    @Override
    public void refreshData() {
        showLoadingToast();
        // GOOD_ID is concatenated straight onto the base URL. For example, id 12 yields the detail
        // base URL followed by "12".
        GsonRequest request = new GsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_DETAIL() + GOOD_ID, null, GsonTireProductDetailBean.class, new Response.Listener<GsonTireProductDetailBean>() {
            @Override
            public void onResponse(GsonTireProductDetailBean bean) {
                // Refreshing stops before validation, so a rejected bean still ends the refresh
                // indicator.
                stopSwipeRefreshing();
                if (!FunctionUtils.isGsonDataVaild(bean, TireProductDetailController.this)) {
                    return;
                }
                writeDataToPage(bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.e(e.getMessage());
                // On failure, refreshing stops and the load-error view is shown. The count request
                // is queued separately and is unaffected.
                stopSwipeRefreshing();
                showLoadError();
            }
        });
        // The detail and count requests are queued back to back without waiting for each other, so
        // either reply may arrive first.
        addRequestToRequestQueue(request);

        //刷新购物车数量
        refreshShoppingCartCount();
    }

    /**
     * number is the quantity to add. Success depends on the status in the reply, not merely on
     * getting a response.
     */
    protected void gotoAddToPurchaseCart(final int number) {

        // Set before the request is sent, so leaving the screen after a failed add still reports
        // RESULT_OK.
        hasCartChanged = true;
        CommonAddToTirePurchaseCartPostJson jsonPostBean = new CommonAddToTirePurchaseCartPostJson();
        // A regular product must send null here, never 0, according to the rule on the post bean's
        // field.
        jsonPostBean.activeId = null;
        jsonPostBean.goodId = GOOD_ID;
        jsonPostBean.addTo = true;
        jsonPostBean.buyCount = number;

        showLoadingToast("正在加入购物车");

        // Default Gson skips null fields, so activeId is left out of the body entirely. With
        // GOOD_ID 12 and number 2 the body is {"goodId":12,"addTo":true,"buyCount":2}.
        addRequestToRequestQueue(new GsonPostJsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_ADD_TO_CART(), new Gson().toJson(jsonPostBean),
                GsonTirePurchaseAddToCartResultBean.class, new Response.Listener<GsonTirePurchaseAddToCartResultBean>() {
            @Override
            public void onResponse(GsonTirePurchaseAddToCartResultBean bean) {

                stopSwipeRefreshing();

                if (!FunctionUtils.isGsonDataVaild(bean, TireProductDetailController.this)) {
                    showErrorToast("加入失败，请重试");
                    return;
                }

                if (bean.data != null) {
                    // Only status 1 counts as success. Status 4 falls into the else branch and
                    // shows message if one is present.
                    if (bean.data.status == 1) {
                        // Logs the analytics event only on a successful add.
                        MobclickAgent.onEvent(TireProductDetailController.this, UmengConstant.join_procurement.toString());
                        addToCartAnimation(String.valueOf(number));
                        // Refetches the count from the server rather than adding number locally,
                        // so the badge matches the server.
                        refreshShoppingCartCount();
                    } else {
                        // A blank message shows no toast, so a non-1 status without a message
                        // gives no feedback.
                        if (!StringUtils.isBlank(bean.data.message)) {
                            showErrorToast(bean.data.message);
                        }
                    }
                } else {
                    showErrorToast("加入失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // A network failure shows the generic retry message, and hasCartChanged stays
                // true.
                showErrorToast("加入失败，请重试");
            }
        }));
    }

    @Override
    public void onBackPressed() {
        if(hasCartChanged){
            // The result is set before super.onBackPressed, so it is in place when the screen
            // closes. Without any add attempt, the activity's default result is left as is.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
