/*
 * Base screen for the flash-sale tire list: it keeps the advertisement bean across recreation,
 * reloads the list through the adapter on each resume, and runs the purchase flow. A purchase
 * request returns an order id, which starts a second request asking whether payment is switched
 * off. That answer opens either a no-payment success page or the pay page. Any failure in the
 * second step opens the order record list and closes this screen.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.controller;

import android.content.Intent;
import android.os.Bundle;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;
import com.jalnetro.market.view.tire.ultra.special.offer.adapter.AppendableUltraSpecialOfferTireAdapter;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferAdvertisementBean;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferPurchaseResultBean;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferTireListBean;

/**
 * Subclasses must assign mUltraSpecialOfferTireAdapter before onResume, since refreshData
 * dereferences it without a null check.
 */
public abstract class UltraSpecialOfferController extends BaseContainEmptyViewActivity {
    protected GsonUltraSpecialOfferAdvertisementBean mUltraSpecialOfferAdvertisementBean;
    protected AppendableUltraSpecialOfferTireAdapter mUltraSpecialOfferTireAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        // Saved state takes priority over the launch Intent, and both use the bean's simple class
        // name as the key, matching onSaveInstanceState.
        if (savedInstanceState!=null)
            mUltraSpecialOfferAdvertisementBean = (GsonUltraSpecialOfferAdvertisementBean) savedInstanceState.getSerializable(GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName()) ;
        else
            mUltraSpecialOfferAdvertisementBean = (GsonUltraSpecialOfferAdvertisementBean) getIntent().getSerializableExtra(GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName(), mUltraSpecialOfferAdvertisementBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
        mUltraSpecialOfferTireAdapter.refreshData();
    }

    /**
     * 功能：购买优惠轮胎，获取订单号后查询订单状态
     */
    public void buyUltraSpecialOfferTire(GsonUltraSpecialOfferTireListBean.Item item) {
        // Blocks repeat taps; both callbacks clear the flag, so it stays set only while the
        // purchase request is pending.
        if(isSubmitting)
            return;
        isSubmitting = true;
        // The item id is concatenated directly onto the purchase endpoint path.
        GsonRequest request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_ULTRA_SPECIAL_OFFER_TIRE_PURCHASE() + item.id, null,
                GsonUltraSpecialOfferPurchaseResultBean.class, response -> {
            isSubmitting = false;
            if (FunctionUtils.isGsonDataVaild(response, this)) {
                // 获取数据成功
                checkPurchaseSuccessActivity(response.data);
            } else {
                // On an invalid response the list is reloaded so stock and buy flags match the
                // server.
                refreshData();
            }
        }, error -> {
            isSubmitting = false;
            showLoadErrorInSuper();
            refreshData();
        });
        showLoadingToast("抢购中");
        addRequestToRequestQueue(request);
    }

    /**
     * 跳转到正确结果页面
     */
    protected void checkPurchaseSuccessActivity(String orderId) {
        // orderId is appended as-is; a null id becomes the text "null" in the URL.
        GsonRequest request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_CHECK_IS_PAY_FUNCTION_CLOSE() + orderId, null,
                GsonSpecialPriceTirePayResultBean.class, response -> {
            stopSwipeRefreshing();
            // Success needs both a valid response and non-null data; otherwise the same fallback
            // as a network error runs.
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(response, this) && response.data != null) {
                // 获取数据成功
                if (response.data.isPayFunctionClose) {
                    // Payment is switched off, so the result data goes to the success page instead
                    // of opening payment.
                    Intent intent = Routers.resolve(this, RouterUtils.getSpecialPriceTirePaySuccessWithoutPayRouterPath());
                    intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), response.data);
                    startActivity(intent);
                } else {
                    Routers.open(this, RouterUtils.getUltraSpecialOfferPayRouterPath(orderId));
                }
            } else {
                // 获取订单信息失败，跳转到采购单列表页面
                showSimpleToast("获取订单信息失败，请到采购单列表中查看订单");
                // After the order record route opens, finish closes this screen so the user stays
                // on that list.
                Routers.open(this, RouterUtils.getTireOrderRecordRouterPath(0));
                finish();
            }
        }, error -> {
            // 获取订单信息失败，跳转到采购单列表页面
            stopSwipeRefreshing();
            showSimpleToast("获取订单信息失败，请到采购单列表中查看订单");
            Routers.open(this, RouterUtils.getTireOrderRecordRouterPath(0));
            finish();
        });
        showLoadingToast("正在查询订单状态");
        addRequestToRequestQueue(request);
    }
    private boolean isSubmitting ;
}
