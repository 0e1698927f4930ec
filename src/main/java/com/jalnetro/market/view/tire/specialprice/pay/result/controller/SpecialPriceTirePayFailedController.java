/*
 * Re-requests the payment parameters for an order, hands them to the payment SDK, then polls the
 * server until the order reports paid or 30 seconds pass. The order number, payment types, name,
 * ID number and rebate come from the intent on first launch and from the saved state after
 * recreation. goOnPay passes the pay string and mHandler to PayService, and mHandler parses the
 * SDK reply for checkResultFromServer. checkResultFromServer either reports failure or starts
 * PollHandler. PollHandler and doPullCheck then hand control back and forth until the order is
 * paid, time runs out or the activity closes.
 */
package com.jalnetro.market.view.tire.specialprice.pay.result.controller;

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
import com.jalnetro.market.view.tire.specialprice.pay.dialog.SelectPayTypeDialog;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 重新发起支付，并轮询检测是否支付成功
 */
public class SpecialPriceTirePayFailedController extends BaseActivity {

    /**
     * onSaveInstanceState writes under the same keys that onCreate reads, so a recreated activity
     * sees the values from the first launch.
     */
    public static final String INTENT_KEY_SPECIAL_PAYMENT_TYPE = "specialPaymentType";
    public static final String INTENT_KEY_REAL_NAME = "realName";
    public static final String INTENT_KEY_ID_NUMBER = "idNumber";
    public static final String INTENT_KEY_LEFT_REBATE = "leftRebate";

    /**
     * Created lazily on the first poll and reused after that, so a later call only restarts its
     * timer and delay.
     */
    private PollHandler pollToGetResultHandler;
    protected String SN, PAYMENT_BELONG_TYPE, SPECIAL_PAYMENT_TYPE, NAME, ID_NUMBER;
    protected double LEFT_REBATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so saved values win over the
        // launching intent. LEFT_REBATE falls back to 0 when the intent lacks it.
        if (savedInstanceState != null) {
            SN = savedInstanceState.getString("sn");
            PAYMENT_BELONG_TYPE = savedInstanceState.getString("paymentBelongType");
            LEFT_REBATE = savedInstanceState.getDouble(INTENT_KEY_LEFT_REBATE);
            SPECIAL_PAYMENT_TYPE = savedInstanceState.getString(INTENT_KEY_SPECIAL_PAYMENT_TYPE);
            NAME = savedInstanceState.getString(INTENT_KEY_REAL_NAME);
            ID_NUMBER = savedInstanceState.getString(INTENT_KEY_ID_NUMBER);
        } else {
            SN = getIntent().getStringExtra("sn");
            PAYMENT_BELONG_TYPE = getIntent().getStringExtra("paymentBelongType");
            LEFT_REBATE = getIntent().getDoubleExtra(INTENT_KEY_LEFT_REBATE, 0);
            SPECIAL_PAYMENT_TYPE = getIntent().getStringExtra(INTENT_KEY_SPECIAL_PAYMENT_TYPE);
            NAME = getIntent().getStringExtra(INTENT_KEY_REAL_NAME);
            ID_NUMBER = getIntent().getStringExtra(INTENT_KEY_ID_NUMBER);
        }

        // Without an order number neither request URL can be built, so the user is sent to the
        // order list and this screen closes.
        if (StringUtils.isBlank(SN)) {
            showErrorToast("订单信息获取失败");
            goToOrderList(null);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sn", SN);
        outState.putString("paymentBelongType", PAYMENT_BELONG_TYPE);
        outState.putString(INTENT_KEY_SPECIAL_PAYMENT_TYPE, SPECIAL_PAYMENT_TYPE);
        outState.putString(INTENT_KEY_REAL_NAME, NAME);
        outState.putString(INTENT_KEY_ID_NUMBER, ID_NUMBER);
        outState.putDouble(INTENT_KEY_LEFT_REBATE, LEFT_REBATE);
    }

    /**
     * 显示支付方式选择对话框
     */
    protected void showSelectPayTypeDialog() {
        SelectPayTypeDialog dialog = new SelectPayTypeDialog(this, new SelectPayTypeDialog.OnPayTypeSelectListener() {
            @Override
            public void selectType(String payType) {
                goOnPay(payType);
            }
        });
    }

    /**
     * 获取支付参数
     */
    public void goOnPay(String payType) {
        // These go in the request body, while the order number SN is appended to the URL path.
        Map<String, String> params = new HashMap<>();
        params.put(INTENT_KEY_SPECIAL_PAYMENT_TYPE, SPECIAL_PAYMENT_TYPE);
        params.put("paymentBelongType", PAYMENT_BELONG_TYPE);
        params.put("idCardNo", ID_NUMBER);
        params.put("realName", NAME);
        params.put("payType", payType);
        GsonRequest<GsonSpecialPriceTirePayJsonBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON() + SN, params, GsonSpecialPriceTirePayJsonBean.class, gsonTireData -> {
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(gsonTireData, this)) {
                // A valid reply without pay data skips the SDK; checkResultFromServer treats the
                // null result as undecided and starts polling.
                if (gsonTireData.data == null) {
                    checkResultFromServer(null);
                } else {
                    if (!StringUtils.isBlank(gsonTireData.data.toString())) {
                        LogUtils.e(gsonTireData.data.toString());
                        // The pay data's string form goes to the SDK together with mHandler for
                        // the reply; mHandler acts only on messages whose what is 1.
                        PayService.pay(this, mHandler, gsonTireData.data.toString(), 1, 1);
                    } else {
                        showErrorToast("获取支付信息失败，请稍后再试");
                    }
                }
            }
        }, error -> showErrorToast("获取支付信息失败，请稍后再试"));
        showLoadingToast("正在获取支付信息");
        addRequestToRequestQueue(request);
    }

    public void backToPurchaseCart(View view) {
        Routers.open(this, RouterUtils.getSpecialPriceTirePurchaseListRouterPath());
        finish();
    }

    /**
     * The View argument is unused, so onCreate can call this with null. It opens the order record
     * list and finishes this screen.
     */
    public void goToOrderList(View view) {
        Routers.open(this, RouterUtils.getTireOrderRecordRouterPath());
        finish();
    }

    /**
     * Only a non-null result that PaySuccessCodeUtils rejects counts as failed; it shows ret_msg
     * when present and the generic failure text otherwise. A null result, from a missing pay-data
     * reply or a parse failure, starts polling. So does a success or pending result, because the
     * success screen is opened only from doPullCheck.
     */
    protected void checkResultFromServer(LianlianPayResultBean result) {
        boolean continueToCheck = false;
        if (result != null && !PaySuccessCodeUtils.isPaySuccessOrPending(result)) {
            if (!StringUtils.isBlank(result.ret_msg)) {
                showErrorToast(result.ret_msg);
            } else {
                payFailed();
            }
        } else {
            continueToCheck = true;
        }

        if (continueToCheck) {
            if (pollToGetResultHandler == null) {
                pollToGetResultHandler = new PollHandler(this, SN);
            }
            pollToGetResultHandler.start();
            showLoadingToast("查询支付结果中");
        }
    }

    /**
     * Drives the polling loop. Each message checks the 30-second window from start(), then sleeps
     * on a worker thread and calls doPullCheck, which sends the next message if the order is not
     * yet paid. The controller is held weakly, so a pending message does not keep a closed
     * activity alive.
     */
    protected static class PollHandler extends Handler {
        private final WeakReference<SpecialPriceTirePayFailedController> mController;
        private int delaySeconds = 0;
        private String sn;
        private long startTime;

        private PollHandler(SpecialPriceTirePayFailedController controller, String sn) {
            this.mController = new WeakReference<>(controller);
            this.sn = sn;
        }

        public void start() {
            // Resetting both values starts a fresh 30-second window whose first poll runs at once.
            startTime = System.currentTimeMillis();
            delaySeconds = 0;
            Message message = new Message();
            message.what = 1;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // No further message is sent here, so the loop ends once the activity is gone or
            // closing.
            final SpecialPriceTirePayFailedController controller = mController.get();
            if (controller == null || controller.isFinishing()) {
                return;
            }

            // 轮询间隔逐次递增，超过30秒仍未成功则视为支付失败
            if (System.currentTimeMillis() - startTime < 30 * 1000) {
                // The sleep runs on its own thread so the main looper is not blocked. The delay
                // grows 0 s, 2 s, 4 s, 6 s and then stays at 6 s, because delaySeconds stops at 6.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(delaySeconds * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (delaySeconds < 5) delaySeconds += 2;
                        // Checked again because the activity may start finishing during a sleep of
                        // up to 6 seconds.
                        if (!controller.isFinishing()) {
                            controller.doPullCheck(sn);
                        }
                    }
                }).start();
            } else {
                // The window is checked only when a message arrives. For example, a message at 29
                // s still passes, sleeps 6 s and polls at about 35 s, and the message from that
                // reply lands here.
                controller.payFailed();
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Asks the server for the order's payment result. Every outcome except a valid reply with
     * isPaySuccess true sends PollHandler another message; that includes invalid data and network
     * errors. pollToGetResultHandler is already set, because in this class doPullCheck is reached
     * only from PollHandler.
     */
    protected void doPullCheck(String sn) {
        Map<String, String> params = new HashMap<>();
        params.put(INTENT_KEY_SPECIAL_PAYMENT_TYPE, SPECIAL_PAYMENT_TYPE);

        addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PULL_PAY_RESULT() + sn, params, GsonSpecialPriceTirePayResultBean.class,
                result -> {
                    if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(result, this)) {
                        Message message = new Message();
                        message.what = 1;
                        pollToGetResultHandler.sendMessage(message);
                    } else {
                        if (result.data != null && result.data.isPaySuccess) {
                            // Data is passed with its class's simple name as the key, and this
                            // screen finishes so Back does not return to it.
                            Intent intent = Routers.resolve(this, RouterUtils.getSpecialPriceTirePaySuccessRouterPath());
                            intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), result.data);
                            startActivity(intent);
                            finish();
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            pollToGetResultHandler.sendMessage(message);
                        }
                    }
                }, error -> {
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                }));
    }


    private void payFailed() {
        showErrorToast("支付失败，请重新支付");
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtils.e("" + msg.obj.toString());
                    LianlianPayResultBean result = null;
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(msg.obj.toString(), LianlianPayResultBean.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    checkResultFromServer(result);
                    break;
                default:
                    break;
            }
        }

    };
}
