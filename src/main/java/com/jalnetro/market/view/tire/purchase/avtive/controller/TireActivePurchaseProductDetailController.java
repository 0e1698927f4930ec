/*
 * Abstract base for a campaign product detail screen: it loads one product by ACTIVE_ID and
 * GOOD_ID, hands it to the subclass through writeDataToPage, posts add-to-cart requests and keeps
 * the cart badge current. Subclasses must set both ids before refreshData runs, because they form
 * the request URL. Every add response or failure triggers a full reload, which also refetches the
 * cart count. Any add attempt marks the cart as changed, so leaving with the back button reports
 * RESULT_OK to the caller.
 */
package com.jalnetro.market.view.tire.purchase.avtive.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseShowShoppingCartCountMenuActivity;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.GsonTireActivePurchaseProductDetailBean;
import com.jalnetro.market.view.tire.purchase.bean.CommonAddToTirePurchaseCartPostJson;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseAddToCartResultBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCountBean;

import io.github.erehmi.countdown.CountDownTask;

public abstract class TireActivePurchaseProductDetailController extends BaseShowShoppingCartCountMenuActivity {

    /**
     * 写入轮胎商品数据到页面上
     *
     * @param detailBean
     */
    protected abstract void writeDataToPage(CommonTireActivePurchaseProductBean detailBean);

    /**
     * Campaign id and product id: appended to the detail URL and copied into the add-to-cart body.
     */
    protected int ACTIVE_ID;

    protected int GOOD_ID;

    protected CountDownTask mCountDownTask;

    /**
     * Set when an add is attempted, whether or not it succeeds; onBackPressed turns it into
     * RESULT_OK.
     */
    protected boolean hasCartChanged;

    public abstract void addToCartAnimation(String buyCount);

    @Override
    public void refreshData() {
        showLoadingToast();
        // Ids 12 and 345 give the base detail URL followed by 12/345.
        String url = URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_DETAIL()+ACTIVE_ID+"/"+GOOD_ID;
        GsonRequest request = new GsonRequest(url, null, GsonTireActivePurchaseProductDetailBean.class, new Response.Listener<GsonTireActivePurchaseProductDetailBean>() {
            @Override
            public void onResponse(GsonTireActivePurchaseProductDetailBean bean) {
                // The swipe spinner stops on every response, valid or not.
                stopSwipeRefreshing();
                if (!FunctionUtils.isGsonDataVaild(bean, TireActivePurchaseProductDetailController.this)) {
                    showLoadError();
                    return;
                }
                if (bean.data == null) {
                    showLoadError();
                    return;
                }
                // Offset in ms: a server time of 10:00:05 against a device time of 10:00:00 gives
                // +5000, so device time plus the offset approximates server time. It is set before
                // writeDataToPage so the page sees it.
                bean.data.timeDifferenceBetweenServerAndLocal = bean.serverTime.getTime() - System.currentTimeMillis();
                writeDataToPage(bean.data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSwipeRefreshing();
                showLoadError();
            }
        });
        addRequestToRequestQueue(request);
        // The badge count is fetched alongside the detail, whatever the detail's outcome.
        refreshShoppingCartCount();
    }




    /**
     * 请求加入采购车
     *
     * @param buyCount     购买数量
     */
    protected void gotoAddToActivePurchaseCart(final int buyCount) {
        // Marked before the request, so even a failed add makes back navigation report a change.
        hasCartChanged = true;
        CommonAddToTirePurchaseCartPostJson postJson = new CommonAddToTirePurchaseCartPostJson();
        postJson.activeId = ACTIVE_ID;
        postJson.goodId = GOOD_ID;
        postJson.addTo = true;
        postJson.buyCount = buyCount;
        showLoadingToast("正在加入购物车");
        GsonPostJsonRequest request = new GsonPostJsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_ADD_TO_CART(), new Gson().toJson(postJson), GsonTirePurchaseAddToCartResultBean.class, new Response.Listener<GsonTirePurchaseAddToCartResultBean>() {
            @Override
            public void onResponse(GsonTirePurchaseAddToCartResultBean bean) {
                stopSwipeRefreshing();
                // Reloads the detail on every response so the page reflects the add; the reload
                // also refetches the badge count.
                refreshData();
                if (FunctionUtils.isGsonDataVaild(bean, TireActivePurchaseProductDetailController.this) && bean.data != null) {
                    // Status 1 plays the animation with the requested count and logs
                    // join_procurement; any other status shows the server message only if it is
                    // not blank.
                    if (bean.data.status == 1) {//提交成功
                        addToCartAnimation(String.valueOf(buyCount));
                        MobclickAgent.onEvent(TireActivePurchaseProductDetailController.this, UmengConstant.join_procurement.toString());//加入采购车
                    } else {
                        if (!StringUtils.isBlank(bean.data.message)) {
                            showErrorToast(bean.data.message);
                        }
                    }
                } else {
                    // An invalid body or missing data gets a generic retry message.
                    showErrorToast("加入失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorToast("加入失败，请重试");
                // A network failure also reloads the page.
                refreshData();
            }
        });
        addRequestToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        // The result is set only after an add attempt; otherwise the caller gets the default
        // result.
        if (hasCartChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 更新购物车数量
     */
    protected void refreshShoppingCartCount() {
        GsonRequest request = new GsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_PRUCHCAR_COUNT(), null, GsonTirePurchaseCountBean.class, new Response.Listener<GsonTirePurchaseCountBean>() {
            @Override
            public void onResponse(GsonTirePurchaseCountBean bean) {
                if (FunctionUtils.isGsonDataVaild(bean, TireActivePurchaseProductDetailController.this)) {
                    // Same badge rule as the list screen: code 0 with data sets the count, code 4
                    // sets 0, and other codes or errors leave it unchanged.
                    if (bean.code == 0 && bean.data != null) {
                        setShoppingCartCount(bean.data.count);
                    } else if (bean.code == 4) {//未登陆
                        setShoppingCartCount(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addRequestToRequestQueue(request);
    }
}
