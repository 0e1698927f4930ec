/*
 * Collects the pay order for the current SN, starts a full payment through PayService, and then
 * polls the server until the payment is confirmed, fails, or 30 seconds pass. refreshData fetches
 * the order into mGsonSpecialPriceTireConfirmOrderInfoBean, which showSelectPayTypeDialog and
 * goToPayAll read, so a successful refreshData must come before either of them.
 * checkResultFromServer either leaves through payFailed or starts PollHandler, whose messages and
 * doPullCheck call each other in a loop. Subclasses supply the page rendering and the name, ID and
 * rebate inputs.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.pay.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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


public abstract class UltraSpecialOfferPayController extends BaseSpecialPriceTirePayController {
    protected GsonSpecialPriceTireConfirmOrderInfoBean mGsonSpecialPriceTireConfirmOrderInfoBean;
    public final static String INTENT_KEY_SN = "sn";

    /**
     * isPaused is set by onPause and cleared by onResume, so the order reloads on each return to
     * the screen but not on the first resume; isPayDeposit selects the payment type that
     * doPullCheck asks about.
     */
    protected boolean isPaused, isPayDeposit;
    private PollHandler pollToGetResultHandler;
    /**
     * 记录下选择支付剩余可用返利金额
     */
    protected double leftRebate;
    /**
     * inputName and inputId are forwarded to the failed-payment screen by payFailed; nothing in
     * this class assigns them.
     */
    protected String inputName;
    protected String inputId;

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
        outState.putSerializable(
                GsonSpecialPriceTireConfirmOrderInfoBean.class.getSimpleName(), mGsonSpecialPriceTireConfirmOrderInfoBean
        );
    }

    /**
     * A reply with null data or a blank sn counts as a load error and leaves the stored bean
     * unchanged; otherwise the bean is stored and handed to writeDataToPage. pullToRefresh only
     * decides whether the loading toast is shown.
     */
    public void refreshData(boolean pullToRefresh) {
        super.refreshData();
        Map<String, String> params = new HashMap<>();
        params.put("paymentBelongType", PAYMENT_BELONG_TYPE);
        GsonRequest<GsonSpecialPriceTireConfirmOrderInfoBean> request = new GsonRequest<GsonSpecialPriceTireConfirmOrderInfoBean>(
                URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_ORDER_INFO() + SN,
                params,
                GsonSpecialPriceTireConfirmOrderInfoBean.class,
                gsonData -> {
                    if (FunctionUtils.isGsonDataVaild(gsonData, this)) {
                        if (gsonData.data == null || StringUtils.isBlank(gsonData.data.sn)) {
                            showLoadError();
                            return;
                        }
                        mGsonSpecialPriceTireConfirmOrderInfoBean = gsonData;
                        writeDataToPage(gsonData);
                    }
                }, error -> showLoadError()
        );
        if (pullToRefresh)
            showLoadingToast("正在载入订单信息");
        addRequestToRequestQueue(request);

    }

    abstract protected void writeDataToPage(GsonSpecialPriceTireConfirmOrderInfoBean data);

    /**
     * Nothing happens when the name and ID check fails. A missing rebate counts as 0. When the
     * rebate equals the order amount exactly, goToPayAll runs at once with type "D" and the dialog
     * is skipped; otherwise the type picked in the dialog is used.
     */
    protected void showSelectPayTypeDialog(final String sn) {
        if (!isInputNameAndIdRight()) return;
        Double rebate = getInputUseRebate();
        if (rebate == null) rebate = 0d;
        if (rebate.equals(mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount)) {
            goToPayAll(sn, "D");
            return;
        }
        new SelectPayTypeDialog(this, type -> goToPayAll(sn, type));
    }

    /**
     * 已经验证通过的前提下
     * 转账全款
     *
     * @param payType
     */
    protected void goToPayAll(String sn, String payType) {
        // The subclass's name and ID map gets three more entries: the rebate (0 when none is
        // entered), the full-payment type and payType. useRebate is a final copy so the response
        // lambda can read it.
        Map<String, String> p = getNameAndIdMap();
        Double rebate = getInputUseRebate();
        if (rebate == null) rebate = 0d;
        p.put("rebate", String.valueOf(rebate));
        p.put("specialPaymentType", SpecialPaymentTypeEnum.paid_full.toString());
        p.put("payType", payType);
        final Double useRebate = rebate;
        GsonRequest<GsonSpecialPriceTirePayJsonBean> request = new GsonRequest<GsonSpecialPriceTirePayJsonBean>(
                URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON() + sn,
                p,
                GsonSpecialPriceTirePayJsonBean.class,
                gsonData -> {
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(gsonData, this)) {
                        // A null data field skips PayService and starts polling at once through
                        // checkResultFromServer(null). The order is reloaded only when the rebate
                        // did not cover the whole amount.
                        if (gsonData.data == null) {
                            checkResultFromServer(null);
                            if (!useRebate
                                    .equals(mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount)) {
                                refreshData(false);
                            }
                            return;
                        }
                        // A non-blank pay string goes to PayService together with mHandler. A
                        // blank one reloads the order and shows an error.
                        if (!StringUtils.isBlank(gsonData.data.toString())) {
                            LogUtils.e(gsonData.data.toString());
                            PayService.pay(this, mHandler, gsonData.data.toString(), 1, 1);
                            return;
                        }
                        refreshData(false);
                        showErrorToast("获取支付信息失败，请稍后再试");
                    }
                }, error -> showErrorToast("获取支付信息失败，请稍后再试")
        );
        // These are set before the request is sent, so replies and polling see them. The payment
        // counts as full, not deposit, and leftRebate is the rebate still usable. For example,
        // maxCanUseRebate 50 and useRebate 20 give 30, which payFailed forwards.
        isPayDeposit = false;
        leftRebate = mGsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate - useRebate;

        showLoadingToast("正在获取支付信息");
        addRequestToRequestQueue(request);
    }


    @Override
    protected void checkResultFromServer(LianlianPayResultBean lianlianPayResultBean) {
        LogUtils.e("checkResultFromServer");
        // A null result is treated like a successful or pending one and goes to polling. Only a
        // non-null result that is neither shows its ret_msg, if there is one, and leaves through
        // payFailed.
        if (lianlianPayResultBean != null && !PaySuccessCodeUtils.isPaySuccessOrPending(lianlianPayResultBean)) {
            if (!StringUtils.isBlank(lianlianPayResultBean.ret_msg)) {
                showSimpleToast(lianlianPayResultBean.ret_msg);
            }
            payFailed();
            return;
        }

        // A single PollHandler is reused; each start() resets its 30-second clock and its delay.
        if (pollToGetResultHandler == null)
            pollToGetResultHandler = new PollHandler(this, SN);
        pollToGetResultHandler.start();
        showLoadingToast("查询支付结果中");
    }

    /**
     * Opens the failed-payment screen with SN, leftRebate and the entered name and ID, then closes
     * this screen.
     */
    protected void payFailed() {
        Routers.open(this, RouterUtils.getUltraSpecialOfferPayFailedRouterPath(SN, leftRebate, inputName, inputId));
        finish();
    }

    /**
     * Holds the controller through a WeakReference, so a queued message does not keep the screen
     * reachable. A cleared reference or a finishing screen ends the loop silently.
     */
    protected static class PollHandler extends Handler {
        private final WeakReference<UltraSpecialOfferPayController> mController;
        private String sn;
        private long startTime;
        private int delaySeconds = 0;

        private PollHandler(UltraSpecialOfferPayController controller, String sn) {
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
            final UltraSpecialOfferPayController controller = mController.get();
            if (controller == null || controller.isFinishing()) return;
            // The limit is measured from start(), not from the last poll, so the loop ends in
            // payFailed once 30 seconds pass without a confirmed payment.
            if (System.currentTimeMillis() - startTime >= 30 * 1000) {//超过30秒，支付失败
                controller.payFailed();
                return;
            }
            // The sleep runs on a new thread so the handler's thread is not blocked. Delays go 0,
            // 2, 4, then 6 seconds and stay at 6: 4 < 5 adds 2 once more, and at 6 the delay stops
            // growing.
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
        // The payment type follows isPayDeposit, which goToPayAll sets to false, so checks after a
        // full payment ask about paid_full.
        HashMap<String, String> p = new HashMap<>();
        p.put("specialPaymentType", (isPayDeposit ? SpecialPaymentTypeEnum.paid_deposit : SpecialPaymentTypeEnum.paid_full).toString());
        addRequestToRequestQueue(
                new GsonRequest<>(
                        URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PULL_PAY_RESULT() + sn,
                        p,
                        GsonSpecialPriceTirePayResultBean.class, gsonData -> {
                    // On a confirmed payment, the result data goes to the success screen under the
                    // Data class's simple name and this screen closes, which also stops the loop.
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(gsonData, UltraSpecialOfferPayController.this)) {
                        if (gsonData.data != null && gsonData.data.isPaySuccess) {
                            Intent intent = Routers.resolve(
                                    UltraSpecialOfferPayController.this,
                                    RouterUtils.getSpecialPriceTirePaySuccessRouterPath()
                            );
                            intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), gsonData.data);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                    // Any other reply, including an invalid one or one without success, sends the
                    // next message to PollHandler. Polling therefore goes on until success, the
                    // 30-second limit or the screen finishing.
                    Message msg = new Message();
                    msg.what = 1;
                    pollToGetResultHandler.sendMessage(msg);
                }, volleyError -> {
                    // A network error is retried the same way instead of ending the loop.
                    Message msg = new Message();
                    msg.what = 1;
                    pollToGetResultHandler.sendMessage(msg);
                })
        );
    }


    /**
     * Returns the rebate the user entered, or null for none, which callers treat as 0.
     */
    abstract protected Double getInputUseRebate();

    /**
     * Must return a mutable map, since goToPayAll adds its own entries to it.
     */
    abstract protected Map<String, String> getNameAndIdMap();

    /**
     * Gate for showSelectPayTypeDialog; false stops payment before any request is sent.
     */
    abstract protected boolean isInputNameAndIdRight();


}
