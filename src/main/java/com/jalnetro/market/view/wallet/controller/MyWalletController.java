/*
 * Loads the wallet summary from the server, keeps each accepted response in walletInfo, and hands
 * it to the subclass to draw. The subclass getters return the figures now on the page, and the
 * navigation methods put them into the detail routes, so those pages open with the same numbers.
 * Only the purchase balance detail is started for a result. Its RESULT_OK comes back through
 * onActivityResult and triggers a fresh load.
 */
package com.jalnetro.market.view.wallet.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;

import java.util.Calendar;

/**
 * 我的钱包：加载账户信息交给子类显示，并打开各明细页面。
 * The bank-card pages are opened with request code 100; a RESULT_OK from them reloads the wallet.
 */
public abstract class MyWalletController extends BaseActivity {

    /**
     * The last wallet info the server accepted; null until the first load succeeds.
     */
    protected GsonMyWalletInfoBean walletInfo;

    protected abstract void writeWalletDataToPage(GsonMyWalletInfoBean data);

    protected abstract String getPurchaseAccountBalance();

    protected abstract String getMonthInstallFee();

    public abstract String getRebateText();

    public abstract String getIntegralCount();

    @Override
    public void refreshData() {
        super.refreshData();
        GsonRequest<GsonMyWalletInfoBean> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_INFO_NEW_VERSION(), null,
                GsonMyWalletInfoBean.class,
                new Response.Listener<GsonMyWalletInfoBean>() {
                    @Override
                    public void onResponse(GsonMyWalletInfoBean response) {
                        stopSwipeRefreshing();
                        // A rejected response leaves walletInfo and the page as they were.
                        if (FunctionUtils.isGsonDataVaild(response, MyWalletController.this)) {
                            walletInfo = response;
                            writeWalletDataToPage(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSwipeRefreshing();
                showLoadError();
            }
        });
        addRequestToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code that goToPurchaseBalanceDetail uses. A RESULT_OK from that page
        // reloads the wallet, so the page shows what changed there.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    /**
     * 采购账户余额明细；带上钱包信息供提现检查
     */
    public void goToPurchaseBalanceDetail(View view) {
        Intent intent = Routers.resolve(this, RouterUtils.getWalletPurchaseBalanceDetailRouterPath(getPurchaseAccountBalance()));
        // A null intent means the route did not resolve, so no page is opened.
        if (intent == null) {
            return;
        }
        // walletInfo is still null if no load has succeeded yet. In that case the detail page gets
        // no wallet data to check against.
        intent.putExtra("data", walletInfo);
        startActivityForResult(intent, 100);
    }

    /**
     * 本月安装费明细
     */
    public void goToMonthInstallFeeDetail(View view) {
        Calendar calendar = Calendar.getInstance();
        Routers.open(this, RouterUtils.getWalletInstallFeeDetailRouterPath(
                String.valueOf(calendar.get(Calendar.YEAR)),
                String.valueOf(calendar.get(Calendar.MONTH) + 1),
                getMonthInstallFee()));
    }

    /**
     * 历史安装费
     */
    public void goToHistoryInstallFee(View view) {
        Routers.open(this, RouterUtils.getWalletHistoryInstallFeeRouterPath());
    }

    /**
     * 采购积分
     */
    public void goToTirePurchasePoint(View view) {
        Routers.open(this, RouterUtils.getWalletTirePurchasePointRouterPath(getIntegralCount()));
    }

    /**
     * 返利
     */
    public void goToRebateList(View view) {
        Routers.open(this, RouterUtils.getWalletTireRebateListRouterPath(getRebateText()));
    }
}
