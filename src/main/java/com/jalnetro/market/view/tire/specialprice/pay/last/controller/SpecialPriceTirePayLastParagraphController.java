/*
 * Loads the final-payment order for SN, lets the user pay it with an entered rebate, then polls
 * the server until the payment is confirmed or 30 seconds pass. refreshData fetches the order into
 * mGsonSpecialPriceTireConfirmOrderInfoBean and hands it to the subclass through writeDataToPage.
 * showSelectPayTypeDialog and goToPayAll read that stored order, so a load must succeed before
 * either runs. goToPayAll asks the server for a payment string and either passes it to PayService
 * or, when none comes back, goes straight to checkResultFromServer. Polling is a loop between
 * PollHandler and doPullCheck: each failed check posts a message, and each message schedules
 * another check after a delay, until the success page opens or payFailed runs.
 */
package com.jalnetro.market.view.tire.specialprice.pay.last.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.garvira.pay.PayService;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.specialprice.pay.base.BaseSpecialPriceTirePayController;
import com.jalnetro.market.view.tire.specialprice.pay.base.PaySuccessCodeUtils;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.GsonSpecialPriceTireConfirmOrderInfoBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.GsonSpecialPriceTirePayJsonBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.LianlianPayResultBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPaymentTypeEnum;
import com.jalnetro.market.view.tire.specialprice.pay.dialog.SelectPayTypeDialog;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class SpecialPriceTirePayLastParagraphController extends BaseSpecialPriceTirePayController {
    /**
     * Created on the first result check that does not fail outright, then reused; each start()
     * resets its timer and delay.
     */
    private PollHandler pollToGetResultHandler;
    /**
     * The entered name and ID are forwarded to the failure page by payFailed.
     */
    protected String inputName;
    protected String inputId;
    /**
     * Holds the last order that loaded with a non-blank sn; a failed reload leaves the previous
     * value in place.
     */
    protected GsonSpecialPriceTireConfirmOrderInfoBean mGsonSpecialPriceTireConfirmOrderInfoBean;
    /**
     * Rebate still usable after the current attempt; goToPayAll sets it and payFailed passes it to
     * the failure page.
     */
    protected double leftRebate;
    /**
     * Set in onPause and cleared in onResume, so the order reloads only when the screen returns
     * from a pause, not on its first resume.
     */
    protected boolean isPaused;

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            refreshData(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the loaded order in the state bundle, keyed by its class's simple name.
        outState.putSerializable(GsonSpecialPriceTireConfirmOrderInfoBean.class.getSimpleName(), mGsonSpecialPriceTireConfirmOrderInfoBean);
    }

    /**
     * Requests the order by SN with paymentBelongType as a parameter. showLoading only controls
     * the loading toast, and it is false for the silent reloads from onResume and the pay flow.
     */
    public void refreshData(boolean showLoading) {
        super.refreshData();
        Map<String, String> params = new HashMap<>();
        params.put("paymentBelongType", PAYMENT_BELONG_TYPE);
        GsonRequest<GsonSpecialPriceTireConfirmOrderInfoBean> getInfo =
                new GsonRequest<GsonSpecialPriceTireConfirmOrderInfoBean>
                        (URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_ORDER_INFO()
                                + SN, params, GsonSpecialPriceTireConfirmOrderInfoBean.class,
                                new Response.Listener<GsonSpecialPriceTireConfirmOrderInfoBean>() {
                                    @Override
                                    public void onResponse(GsonSpecialPriceTireConfirmOrderInfoBean gsonSpecialPriceTireConfirmOrderInfoBean) {
                                        if (FunctionUtils.isGsonDataVaild(gsonSpecialPriceTireConfirmOrderInfoBean,
                                                SpecialPriceTirePayLastParagraphController.this)) {
                                            // A response that passes the validity check but has no
                                            // data or a blank sn still counts as a load error, and
                                            // the stored order stays unchanged.
                                            if (gsonSpecialPriceTireConfirmOrderInfoBean.data == null ||
                                                    StringUtils.isBlank(gsonSpecialPriceTireConfirmOrderInfoBean.data.sn)) {
                                                showLoadError();
                                            } else {
                                                mGsonSpecialPriceTireConfirmOrderInfoBean =
                                                        gsonSpecialPriceTireConfirmOrderInfoBean;
                                                writeDataToPage(gsonSpecialPriceTireConfirmOrderInfoBean);
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        showLoadError();
                                    }
                                });
        if (showLoading) {
            showLoadingToast("正在载入订单信息");
        }
        addRequestToRequestQueue(getInfo);
    }

    /**
     * Pays in one step when the entered rebate equals the order amount, and otherwise offers a
     * choice of pay type. For example, an amount of 200 with a rebate of 200 calls goToPayAll with
     * "D", while a rebate of 150 opens the dialog. A null rebate counts as 0.
     */
    protected void showSelectPayTypeDialog(String sn) {
        if (!isInputNameAndIdRight()) {
            return;
        }
        Double inputUseRebate = getInputUseRebate();
        double rebate = inputUseRebate == null ? 0 : inputUseRebate;
        if (Double.valueOf(rebate).equals(mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount)) {
            goToPayAll(sn, "D");
        } else {
            new SelectPayTypeDialog(this, new SelectPayTypeDialog.OnPayTypeSelectListener() {
                @Override
                public void selectType(String payType) {
                    goToPayAll(sn, payType);
                }
            });
        }
    }

    @Override
    protected void checkResultFromServer(LianlianPayResultBean result) {
        if (result != null &&
                !PaySuccessCodeUtils.isPaySuccessOrPending(result)) {//转到支付失败页
            if (!StringUtils.isBlank(result.ret_msg)) {
                showSimpleToast(result.ret_msg);
            }
            payFailed();
            return;
        } else {
            // Built with the SN current at that moment; later calls reuse the same handler.
            if (pollToGetResultHandler == null) {
                pollToGetResultHandler = new PollHandler(this, SN);
            }
            pollToGetResultHandler.start();
            showLoadingToast("查询支付结果中");
        }
    }

    /**
     * Opens the failure page with the order, leftRebate and the entered name and ID, then finishes
     * so that back does not return to this screen.
     */
    protected void payFailed() {
        //转到支付失败页
        Routers.open(this, RouterUtils.getSpecialPriceTirePayFailedRouterPath(SN, PAYMENT_BELONG_TYPE, leftRebate,
                SpecialPaymentTypeEnum.last_paragraph.toString(), inputName, inputId));
        finish();
    }

    /**
     * Builds the pay request from the subclass's name-and-ID map plus rebate, payType and the
     * last-paragraph type, and posts it to the pay-JSON endpoint for sn. The map returned by
     * getNameAndIdMap is written into, so it must be mutable.
     */
    protected void goToPayAll(String sn, String payType) {
        Map<String, String> payParams = getNameAndIdMap();
        Double inputUseRebate = getInputUseRebate();
        Double rebate = inputUseRebate == null ? 0.0 : inputUseRebate.doubleValue();
        payParams.put("rebate", String.valueOf(rebate));
        payParams.put("payType", payType);
        payParams.put("specialPaymentType", SpecialPaymentTypeEnum.last_paragraph.toString());
        GsonRequest<GsonSpecialPriceTirePayJsonBean> request = new GsonRequest<GsonSpecialPriceTirePayJsonBean>
                (URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON() + sn, payParams,
                        GsonSpecialPriceTirePayJsonBean.class, new Response.Listener<GsonSpecialPriceTirePayJsonBean>() {
                    @Override
                    public void onResponse(GsonSpecialPriceTirePayJsonBean gsonSpecialPriceTirePayJsonBean) {
                        stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(gsonSpecialPriceTirePayJsonBean, SpecialPriceTirePayLastParagraphController.this)) {
                            // No payment string means checkResultFromServer is called with null,
                            // which starts polling. The order is reloaded unless the rebate
                            // covered the full amount.
                            if (gsonSpecialPriceTirePayJsonBean.data == null) {//跳转到成功页
                                checkResultFromServer(null);
                                if (!rebate.equals(mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount)) {
                                    refreshData(false);
                                }
                            } else {
                                // The data object's toString() is the payment string handed to
                                // PayService together with the base class's mHandler. A blank
                                // string reloads the order and shows an error instead.
                                if (!StringUtils.isBlank(gsonSpecialPriceTirePayJsonBean.data.toString())) {
                                    LogUtils.e(gsonSpecialPriceTirePayJsonBean.data.toString());
                                    PayService.pay(SpecialPriceTirePayLastParagraphController.this,
                                            SpecialPriceTirePayLastParagraphController.this.mHandler,
                                            gsonSpecialPriceTirePayJsonBean.data.toString(), 1, 1);
                                } else {
                                    refreshData(false);
                                    showErrorToast("获取支付信息失败，请稍后再试");
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showErrorToast("获取支付信息失败，请稍后再试");
                    }
                });
        // Computed before the request is sent, from the order already loaded. With maxCanUseRebate
        // 300 and a rebate of 120, leftRebate is 180, and payFailed later passes that figure on.
        leftRebate = mGsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate - rebate;
        showLoadingToast("正在获取支付信息");
        addRequestToRequestQueue(request);
    }

    /**
     * May return null; goToPayAll and showSelectPayTypeDialog both treat null as a rebate of 0.
     */
    protected abstract Double getInputUseRebate();

    protected abstract Map<String, String> getNameAndIdMap();

    protected abstract void writeDataToPage(GsonSpecialPriceTireConfirmOrderInfoBean gsonSpecialPriceTireConfirmOrderInfoBean);

    /**
     * Checked before any payment starts; returning false leaves the screen without sending a
     * request.
     */
    protected abstract boolean isInputNameAndIdRight();

    /**
     * Runs one poll step by asking the server whether the last-paragraph payment for sn is paid.
     * Only a valid response with isPaySuccess true opens the success page with the result data and
     * finishes. Any other response, or a network error, posts a message to pollToGetResultHandler,
     * which schedules the next check.
     */
    protected void doPullCheck(String sn) {
        Map<String, String> params = new HashMap<>();
        params.put("specialPaymentType", SpecialPaymentTypeEnum.last_paragraph.toString());
        GsonRequest<GsonSpecialPriceTirePayResultBean> getInfo =
                new GsonRequest<GsonSpecialPriceTirePayResultBean>
                        (URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PULL_PAY_RESULT()
                                + sn, params, GsonSpecialPriceTirePayResultBean.class,
                                new Response.Listener<GsonSpecialPriceTirePayResultBean>() {
                                    @Override
                                    public void onResponse(GsonSpecialPriceTirePayResultBean gsonSpecialPriceTirePayResultBean) {
                                        if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing
                                                (gsonSpecialPriceTirePayResultBean, SpecialPriceTirePayLastParagraphController.this)
                                                && gsonSpecialPriceTirePayResultBean.data != null &&
                                                gsonSpecialPriceTirePayResultBean.data.isPaySuccess) {//转到支付成功页
                                            Intent intent = Routers.resolve(SpecialPriceTirePayLastParagraphController.this,
                                                    RouterUtils.getSpecialPriceTirePaySuccessRouterPath());
                                            intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(),
                                                    gsonSpecialPriceTirePayResultBean.data);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Message message = new Message();
                                            message.what = 1;
                                            pollToGetResultHandler.sendMessage(message);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Message message = new Message();
                                message.what = 1;
                                pollToGetResultHandler.sendMessage(message);
                            }
                        });
        addRequestToRequestQueue(getInfo);
    }

    /**
     * Drives the polling loop while holding the controller only through a WeakReference, so a
     * pending message does not keep the screen alive. If the controller is gone or finishing,
     * messages are ignored and the loop stops.
     */
    protected static class PollHandler extends Handler {
        private final WeakReference<SpecialPriceTirePayLastParagraphController> mController;
        private long startTime;
        private int delaySeconds = 0;
        private String sn;

        private PollHandler(SpecialPriceTirePayLastParagraphController controller, String sn) {
            mController = new WeakReference<>(controller);
            this.sn = sn;
        }

        /**
         * Restarts the 30-second window and sets the delay back to 0, then posts the first message
         * so the first check runs without waiting.
         */
        public void start() {
            startTime = System.currentTimeMillis();
            delaySeconds = 0;
            Message message = new Message();
            message.what = 1;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            final SpecialPriceTirePayLastParagraphController controller = mController.get();
            if (controller != null && !controller.isFinishing()) {
                // The limit is checked only when a message arrives. Without request time, the
                // waits add up to 0, 2, 6, 12, 18, 24 and 30 seconds, so the limit is reached on
                // the message that follows the seventh check.
                if (System.currentTimeMillis() - startTime >= 30 * 1000) {
                    controller.payFailed();
                } else {
                    // The wait runs on a new thread rather than the handler's thread. Delays run
                    // 0, 2, 4, 6 and then stay at 6 seconds, because delaySeconds goes 0→2→4→6 and stops
                    // growing once it reaches 5 or more.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(delaySeconds * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (delaySeconds < 5) {
                                delaySeconds = delaySeconds + 2;
                            }
                            // Checks again for finishing after the sleep, because the screen may
                            // have closed during the wait.
                            if (!controller.isFinishing()) {
                                controller.doPullCheck(sn);
                            }
                        }
                    }).start();
                    super.handleMessage(msg);
                }
            }
        }
    }
}
