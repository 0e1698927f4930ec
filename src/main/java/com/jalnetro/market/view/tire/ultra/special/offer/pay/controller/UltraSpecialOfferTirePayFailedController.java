/*
 * Lets the user retry a full payment for an order and then polls the server for the result, the
 * same way the main pay screen does. onCreate restores SN, name, ID and rebate from saved state or
 * the intent, and leaves for the order list when SN is blank. goOnPay hands mHandler to
 * PayService; mHandler parses messages with what == 1 and calls checkResultFromServer. That method
 * either shows a failure toast or starts PollHandler, whose messages and doPullCheck call each
 * other until success, timeout or the screen finishing. Unlike the main screen, a failure here
 * keeps this screen open and shows a toast.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.pay.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.garvira.pay.PayService;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.specialprice.pay.base.PaySuccessCodeUtils;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.GsonSpecialPriceTirePayJsonBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.LianlianPayResultBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPaymentTypeEnum;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceTirePaymentBelongTypeEnum;
import com.jalnetro.market.view.tire.specialprice.pay.dialog.SelectPayTypeDialog;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;


/**
 * Screen shown after a failed full payment. It lets the user pay again using the saved sn, name
 * and ID number; the remaining rebate is kept with them but not sent.
 */
public class UltraSpecialOfferTirePayFailedController extends BaseActivity {
    /**
     * These fields are filled once in onCreate and written back by onSaveInstanceState under the
     * same keys, so the keys in both places must change together.
     */
    protected String SN, NAME;
    protected double LEFT_REBATE;
    protected String ID_NUMBER;

    private PollHandler pollToGetResultHandler;

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. The string form of msg.obj is parsed into
            // LianlianPayResultBean; if parsing throws, payResult stays null, and
            // checkResultFromServer then starts polling as it would for a pending payment.
            if (msg.what == 1) {
                LogUtils.e("" + msg.obj.toString());
                LianlianPayResultBean payResult = null;
                try {
                    payResult = new Gson().fromJson(msg.obj.toString(), LianlianPayResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkResultFromServer(payResult);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated screen keeps the values it
        // had. A missing leftRebate in the intent defaults to 0.
        if (savedInstanceState != null) {
            SN = savedInstanceState.getString(UltraSpecialOfferPayController.INTENT_KEY_SN);
            LEFT_REBATE = savedInstanceState.getDouble("leftRebate");
            NAME = savedInstanceState.getString("realName");
            ID_NUMBER = savedInstanceState.getString("idNumber");
        } else {
            SN = getIntent().getStringExtra(UltraSpecialOfferPayController.INTENT_KEY_SN);
            LEFT_REBATE = getIntent().getDoubleExtra("leftRebate", 0d);
            NAME = getIntent().getStringExtra("realName");
            ID_NUMBER = getIntent().getStringExtra("idNumber");
        }
        // Without an order number nothing can be paid or polled, so the screen opens the order
        // list and closes.
        if (StringUtils.isBlank(SN)) {
            showErrorToast("订单信息获取失败");
            goToOrderList(null);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(UltraSpecialOfferPayController.INTENT_KEY_SN, SN);
        outState.putString("realName", NAME);
        outState.putString("idNumber", ID_NUMBER);
        outState.putDouble("leftRebate", LEFT_REBATE);
    }

    protected void showSelectPayTypeDialog() {
        // The chosen type goes straight to goOnPay with no input check, because name and ID were
        // already supplied through the intent or saved state.
        new SelectPayTypeDialog(this, type -> goOnPay(type));
    }

    /**
     * 转账全款
     *
     * @param payType
     */
    public void goOnPay(String payType) {
        // Unlike the main screen, no rebate is sent and the belong type is fixed to purchOrder.
        // The ID number and name come from the fields restored in onCreate.
        Map<String, String> p = new HashMap<String, String>();
        p.put("idCardNo", ID_NUMBER);
        p.put("realName", NAME);
        p.put("payType", payType);
        p.put("specialPaymentType", SpecialPaymentTypeEnum.paid_full.toString());
        p.put("paymentBelongType", SpecialPriceTirePaymentBelongTypeEnum.purchOrder.toString());
        GsonRequest<GsonSpecialPriceTirePayJsonBean> request = new GsonRequest<GsonSpecialPriceTirePayJsonBean>(
                URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON() + SN,
                p,
                GsonSpecialPriceTirePayJsonBean.class,
                gsonData -> {
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(gsonData, this)) {
                        // Null pay data starts polling at once. Unlike the main screen, the order
                        // is not reloaded, and a blank pay string only shows an error.
                        if (gsonData.data == null) {
                            checkResultFromServer(null);
                            return;
                        }
                        if (!StringUtils.isBlank(gsonData.data.toString())) {
                            LogUtils.e(gsonData.data.toString());
                            PayService.pay(UltraSpecialOfferTirePayFailedController.this, mHandler, gsonData.data.toString(), 1, 1);
                            return;
                        }
                        showErrorToast("获取支付信息失败，请稍后再试");
                    }
                }, volleyError -> showErrorToast("获取支付信息失败，请稍后再试")
        );
        showLoadingToast("正在获取支付信息");
        addRequestToRequestQueue(request);
    }

    /**
     * view is not read; the method opens the purchase list and closes this screen.
     */
    public void backToPurchaseCart(View view) {
        Routers.open(this, RouterUtils.getSpecialPriceTirePurchaseListRouterPath());
        finish();
    }

    /**
     * view is not read and may be null, since onCreate passes null; the order record list opens
     * and this screen closes.
     */
    public void goToOrderList(View view) {
        Routers.open(this, RouterUtils.getTireOrderRecordRouterPath());
        finish();
    }

    protected void checkResultFromServer(LianlianPayResultBean lianlianPayResultBean) {
        // A failed result with a message only shows that message; a failed result without one goes
        // to payFailed. Both keep this screen open so the user can pay again, while null,
        // successful or pending results start polling.
        if (lianlianPayResultBean != null && !PaySuccessCodeUtils.isPaySuccessOrPending(lianlianPayResultBean)) {
            if (!StringUtils.isBlank(lianlianPayResultBean.ret_msg)) {
                showErrorToast(lianlianPayResultBean.ret_msg);
            } else {
                payFailed();
            }
            return;
        }

        // The handler is reused; start() resets the 30-second clock and the delay.
        if (pollToGetResultHandler == null)
            pollToGetResultHandler = new PollHandler(this, SN);
        pollToGetResultHandler.start();
        showLoadingToast("查询支付结果中");
    }

    /**
     * Runs the same weak-reference loop as UltraSpecialOfferPayController's handler, bound to this
     * screen. Each message spawns a thread that waits 0, 2, 4, then 6 seconds per round and calls
     * doPullCheck, until 30 seconds have passed since start().
     */
    protected static class PollHandler extends Handler {
        private final WeakReference<UltraSpecialOfferTirePayFailedController> mController;
        private String sn;
        private long startTime;
        private int delaySeconds = 0;

        private PollHandler(UltraSpecialOfferTirePayFailedController controller, String sn) {
            mController = new WeakReference<>(controller);
            this.sn = sn;
        }

        public void start() {
            startTime = System.currentTimeMillis();
            delaySeconds = 0;
            Message msg = new Message();
            msg.what = 1;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            final UltraSpecialOfferTirePayFailedController controller = mController.get();
            if (controller == null || controller.isFinishing()) return;
            // On timeout this calls this screen's payFailed, which only shows a toast, so the user
            // stays here and can start a new attempt.
            if (System.currentTimeMillis() - startTime >= 30 * 1000) {//超过30秒，支付失败
                controller.payFailed();
                return;
            }
            // The wait runs off the handler's thread. After the first round of 0 seconds the delay
            // becomes 2, then 4, then 6, and stays at 6.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delaySeconds * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (delaySeconds < 5) delaySeconds += 2;
                    if (!controller.isFinishing()) controller.doPullCheck(sn);
                }
            }).start();
            super.handleMessage(msg);
        }

    }

    /**
     * 查询服务器订单支付状态，未成功时继续轮询
     */
    protected void doPullCheck(String sn) {
        HashMap<String, String> p = new HashMap<>();
        // Always asks about a full payment, since goOnPay only sends paid_full.
        p.put("specialPaymentType", SpecialPaymentTypeEnum.paid_full.toString());
        addRequestToRequestQueue(
                new GsonRequest<>(
                        URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PULL_PAY_RESULT() + sn,
                        p,
                        GsonSpecialPriceTirePayResultBean.class, gsonData -> {
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(gsonData, UltraSpecialOfferTirePayFailedController.this)) {
                        // A confirmed payment passes the result data to the success screen and
                        // closes this one, ending the loop.
                        if (gsonData.data != null && gsonData.data.isPaySuccess) {
                            Intent intent = Routers.resolve(
                                    UltraSpecialOfferTirePayFailedController.this,
                                    RouterUtils.getSpecialPriceTirePaySuccessRouterPath()
                            );
                            intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), gsonData.data);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                    // Every other reply and any network error send the next message, which keeps
                    // the loop going.
                    Message msg = new Message();
                    msg.what = 1;
                    pollToGetResultHandler.sendMessage(msg);
                }, volleyError -> {
                    Message msg = new Message();
                    msg.what = 1;
                    pollToGetResultHandler.sendMessage(msg);
                })
        );
    }

    private void payFailed() {
        // Neither closes the screen nor clears any field, so SN, name and ID stay available for
        // another goOnPay.
        showErrorToast("支付失败，请重新支付");
    }
}
