/*
 * Abstract activity base for the purchase-account balance screen that checks the loaded wallet
 * data and then posts a withdrawal request. A subclass must fill receicedWalletJson before the
 * user taps withdraw, and must implement setBalanceZero to clear the shown balance. A successful
 * reply logs an analytics event, sets lastPageNeedRefresh and calls setBalanceZero. Success or
 * failure, refreshData runs afterwards, and onBackPressed later turns the flag into RESULT_OK for
 * the calling screen.
 */
package com.jalnetro.market.controller;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;

import java.util.HashMap;

public abstract class MyWalletPurchaseBalanceDetailController extends BaseContainEmptyViewActivity {
    /**
     * Wallet data supplied by the subclass; while it is null, withdrawal stops at the first check
     * with an error toast.
     */
    public GsonMyWalletInfoBean receicedWalletJson;
    /**
     * Becomes true only after a withdrawal reply passes FunctionUtils.isGsonDataVaild; it is never
     * reset to false in this class.
     */
    protected boolean lastPageNeedRefresh;

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed because the superclass call closes the
        // activity, and a result set after that would not reach the caller.
        if(lastPageNeedRefresh){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    protected abstract void setBalanceZero();

    /**
     * Checks run in order and the first failure shows its toast and ends the call: data loaded,
     * bank card bound (isBindBankCard equal to 1 and cardNumber not blank), balance above zero,
     * and balance at least 200. For example, a balance of 150 passes the zero check but stops at
     * the 200 check, while 200 goes on to the request.
     */
    public void purchaseAccountBalanceWithdrawToBankCard(View view) {

        if (receicedWalletJson == null) {
            showErrorToast("数据暂未获取，无法进行提现");
        } else if (receicedWalletJson.isBindBankCard != 1 || StringUtils.isBlank(receicedWalletJson.cardNumber)) {
            showErrorToast("未绑定银行卡，请先返回上一页绑定银行卡后再试");
        } else if (receicedWalletJson.purchaseAccounts <= 0) {
            showErrorToast("您的采购账户余额不足，无法进行提现");
        } else if (receicedWalletJson.purchaseAccounts < 200) {
            showErrorToast("请超过200元再提现哦");
        } else {
            showLoadingToast("正在提交提现请求");
            HashMap<String, String> paramsPurchaseAccount = new HashMap<String, String>();
            // The only parameter sent is accountType "2".
            paramsPurchaseAccount.put("accountType", "2");

            GsonRequest<BaseGsonFormat> gsonRequestOfPurchaseAccount = new GsonRequest<BaseGsonFormat>(
                    URLInterface.Companion.getNATICE_API_MY_WALLET_WITHDRAW(), paramsPurchaseAccount, BaseGsonFormat.class,
                    new Response.Listener<BaseGsonFormat>() {

                        @Override
                        public void onResponse(BaseGsonFormat json) {
                            stopSwipeRefreshing();
                            // The analytics event, the success toast, the refresh flag and the
                            // balance reset happen only when the reply passes the validity check.
                            if (FunctionUtils.isGsonDataVaild(json, MyWalletPurchaseBalanceDetailController.this)) {
                                MobclickAgent.onEvent(MyWalletPurchaseBalanceDetailController.this, UmengConstant.CG_to_bank.toString());
                                showSimpleToast("提现请求发送成功");
                                lastPageNeedRefresh = true;
                                setBalanceZero();
                            }
                            // Runs outside the validity check, so the page reloads even when the
                            // server reply is rejected.
                            refreshData();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    stopSwipeRefreshing();
                    showSimpleToast("提现请求发送失败,请重试");
                    // A network failure also reloads the page, and lastPageNeedRefresh stays as it
                    // was.
                    refreshData();
                }
            });

            // Nothing is sent until the request is queued; both listeners run only after that.
            addRequestToRequesrtQueue(gsonRequestOfPurchaseAccount);
        }


    }
}
