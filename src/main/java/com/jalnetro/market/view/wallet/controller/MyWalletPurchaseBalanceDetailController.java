/*
 * Checks and submits a withdrawal of the purchase account balance to the bound bank card, for a
 * wallet detail screen whose subclass supplies the wallet data and the zero-balance display. The
 * click handler reads receicedWalletJson and stops with an error toast when data, a bound card or
 * enough balance is missing. Otherwise it queues a Volley request with accountType 2. A validated
 * reply sets lastPageNeedRefresh and calls setBalanceZero, and any reply calls refreshData.
 * onBackPressed reads the flag so the calling screen learns it should reload.
 */
package com.jalnetro.market.view.wallet.controller;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;

import java.util.HashMap;
import java.util.Map;

public abstract class MyWalletPurchaseBalanceDetailController extends BaseContainEmptyViewActivity {

    public static final String INTENT_kEY_DATA = "data";
    public static final String INTENT_KEY_COUNT = "count";
    /**
     * Set only after a validated withdrawal and never cleared here, so leaving this activity
     * afterwards reports RESULT_OK.
     */
    protected boolean lastPageNeedRefresh;
    /**
     * Must be filled before a withdrawal; while it is null the handler stops at the first check
     * and sends no request.
     */
    public GsonMyWalletInfoBean receicedWalletJson;

    /**
     * Subclass hook called after a validated withdrawal so the balance shows zero until
     * refreshData reloads it.
     */
    protected abstract void setBalanceZero();

    public void purchaseAccountBalanceWithdrawToBankCard(View view) {

        if (receicedWalletJson == null) {
            showErrorToast("数据暂未获取，无法进行提现");
            return;
        }
        if (!(receicedWalletJson.isBindBankCard == 1 && !StringUtils.isBlank(receicedWalletJson.cardNumber))) {
            showErrorToast("未绑定银行卡，请先返回上一页绑定银行卡后再试");
            return;
        }
        // This check runs before the 200 threshold, so a balance of 0 gets the
        // insufficient-balance message and 150 gets the threshold message; 200 itself passes.
        if (receicedWalletJson.purchaseAccounts <= 0) {
            showErrorToast("您的采购账户余额不足，无法进行提现");
            return;
        }

        if (receicedWalletJson.purchaseAccounts < 200) {
            showErrorToast("请超过200元再提现哦");
            return;
        }

        showLoadingToast("正在提交提现请求");
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("accountType", "2");
        GsonRequest withdrawRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_WITHDRAW(),
                requestParam, BaseGsonFormat.class,
                new Response.Listener<BaseGsonFormat>() {

                    @Override
                    public void onResponse(BaseGsonFormat response) {
                        stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(response, MyWalletPurchaseBalanceDetailController.this)) {

                            MobclickAgent.onEvent(MyWalletPurchaseBalanceDetailController.this, UmengConstant.CG_to_bank.toString());
                            showSimpleToast("提现请求发送成功");

                            lastPageNeedRefresh = true;
                            setBalanceZero();

                        }

                        // Runs whether or not the reply validated, so the screen reloads after
                        // every completed reply.
                        refreshData();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stopSwipeRefreshing();
                showSimpleToast("提现请求发送失败,请重试");
                refreshData();
            }
        });

        addRequestToRequestQueue(withdrawRequest);
    }

    @Override
    public void onBackPressed() {

        if (lastPageNeedRefresh) {
            setResult(Activity.RESULT_OK);
        }

        super.onBackPressed();
    }
}
