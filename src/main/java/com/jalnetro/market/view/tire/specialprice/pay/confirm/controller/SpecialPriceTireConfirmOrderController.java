/*
 * Abstract screen logic for confirming and paying a special-price tire order. refreshData loads
 * the order summary and passes it to writeDataToPage, while subclasses supply the name and ID
 * inputs and the rebate input. showSelectPayTypeDialog validates that input, and goToPayDeposit or
 * goToPayAll then requests a payment payload, which goes to PayService.pay with mHandler.
 * checkResultFromServer starts PollHandler, which repeatedly triggers doPullCheck with growing
 * delays until the server reports success, or opens the failure page after 30 seconds.
 * isPayDeposit and leftRebate are set before each payment request and decide what the polling and
 * failure route send.
 */
package com.jalnetro.market.view.tire.specialprice.pay.confirm.controller;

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

public abstract class SpecialPriceTireConfirmOrderController extends BaseSpecialPriceTirePayController {

    public static final String INTENT_KEY_SN = "sn";
    /**
     * Last order info that passed validation; both payment methods read its data, so it must be
     * loaded before a payment starts.
     */
    protected GsonSpecialPriceTireConfirmOrderInfoBean mGsonSpecialPriceTireConfirmOrderInfoBean;

    /**
     * Decides the specialPaymentType sent by doPullCheck and the kind passed to the failure page.
     */
    protected boolean isPayDeposit;
    protected double leftRebate;//支付后剩余的返利
    protected String inputName;
    protected String inputId;


    /**
     * Created on the first payment result and reused afterwards; doPullCheck sends to it, which is
     * only reached after checkResultFromServer has created it.
     */
    private PollHandler pollToGetResultHandler;
    /**
     * Set in onPause and cleared in onResume, so returning to the screen reloads the order without
     * a loading toast.
     */
    protected boolean isPaused;


    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after creation does not reload, because isPaused is still false; only
        // a resume that follows a pause does.
        if (isPaused) {
            isPaused = false;
            refreshData(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused=true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the bean's simple class name, so it can be read back with the same key.
        outState.putSerializable(GsonSpecialPriceTireConfirmOrderInfoBean.class.getSimpleName(), mGsonSpecialPriceTireConfirmOrderInfoBean);
    }

    /**
     * Posts paymentBelongType and appends SN to the URL. showLoadingToast only controls the toast;
     * the request is queued either way.
     */
    public void refreshData(boolean showLoadingToast) {
        super.refreshData();
        Map<String, String> postParams = new HashMap<>();
        postParams.put("paymentBelongType", PAYMENT_BELONG_TYPE);
        GsonRequest<GsonSpecialPriceTireConfirmOrderInfoBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_ORDER_INFO() + SN,
                postParams, GsonSpecialPriceTireConfirmOrderInfoBean.class, mGsonSpecialPriceTireConfirmOrderInfoBean -> {
            if (FunctionUtils.isGsonDataVaild(mGsonSpecialPriceTireConfirmOrderInfoBean, SpecialPriceTireConfirmOrderController.this)) {
                // A valid envelope without data or sn counts as a failed load, and the previously
                // stored bean stays in place.
                if(mGsonSpecialPriceTireConfirmOrderInfoBean.data==null||StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.sn)){
                    showLoadError();
                    return;
                }
                // The lambda parameter shadows the field, so the outer this is needed to store the
                // new bean.
                SpecialPriceTireConfirmOrderController.this.mGsonSpecialPriceTireConfirmOrderInfoBean = mGsonSpecialPriceTireConfirmOrderInfoBean;
                writeDataToPage(mGsonSpecialPriceTireConfirmOrderInfoBean);
            }
        }, error->{
            showLoadError();
        });
        if (showLoadingToast) {
            showLoadingToast("正在载入订单信息");
        }
        addRequestToRequestQueue(request);
    }

    /**
     * 获取输入框中的用户名和身份证等框有无数据
     */
    protected abstract boolean isInputNameAndIdRight();

    /**
     * 用于支付请求的参数的map
     */
    protected abstract Map<String,String>  getNameAndIdMap();

    /**
     * Returns early if the subclass input check fails. For a full payment whose entered rebate
     * equals the order amount, the dialog is skipped and goToPayAll is called with payType "D";
     * for example, amount 800.0 with rebate 800.0 goes straight there, while rebate 799.0 opens
     * the dialog.
     */
    protected void showSelectPayTypeDialog(final String sn,final boolean isPayDeposit){
        if(!isInputNameAndIdRight()){
            return;
        }
        if(!isPayDeposit){
            Double useRebate = getInputUseRebate();
            // An empty rebate input counts as zero.
            if(useRebate==null){
                useRebate=0D;
            }
            // Double.equals compares exact values, so any difference, however small, opens the
            // dialog.
            if(useRebate.equals(mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount)){
                goToPayAll(sn, "D");
                return;
            }
        }
        // The selected payType is routed by the isPayDeposit argument, not by the field of the
        // same name.
        new SelectPayTypeDialog(this, new SelectPayTypeDialog.OnPayTypeSelectListener() {
            @Override
            public void selectType(String payType) {
                if(isPayDeposit){
                    goToPayDeposit(sn, payType);
                }else {
                    goToPayAll(sn, payType);
                }
            }
        });
    }

    /**
     * Adds specialPaymentType=paid_deposit and payType to the subclass map and posts it to the
     * pay-JSON URL with sn appended. A non-blank payload string is handed to PayService.pay with
     * mHandler.
     */
    protected void goToPayDeposit(String sn,String payType){
        Map<String, String> nameAndIdMap=getNameAndIdMap();
        nameAndIdMap.put("specialPaymentType", SpecialPaymentTypeEnum.paid_deposit.toString());
        nameAndIdMap.put("payType", payType);
        GsonRequest<GsonSpecialPriceTirePayJsonBean> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON() + sn, nameAndIdMap,
                GsonSpecialPriceTirePayJsonBean.class,
                gsonRequestedObj -> {
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(gsonRequestedObj, SpecialPriceTireConfirmOrderController.this)) {
                        if(gsonRequestedObj.data==null){
                            // A null payload is passed on as a null result, which starts polling
                            // rather than failing.
                            checkResultFromServer(null);
                            return;
                        }
                        if (!StringUtils.isBlank(gsonRequestedObj.data.toString())) {// 支付连连宝上直接付款
                            LogUtils.e(gsonRequestedObj.data.toString());
                            PayService.pay(SpecialPriceTireConfirmOrderController.this, mHandler,
                                    gsonRequestedObj.data.toString(), 1, 1);
                        } else {
                            showErrorToast("获取支付信息失败，请稍后再试");
                        }
                    }
                },
                error->{
                    showErrorToast("获取支付信息失败，请稍后再试");
                }
        );
        // Set before the request is queued, so polling and the failure route already see this
        // payment's kind when the response arrives.
        isPayDeposit = true;
        // A deposit uses no rebate, so all of maxCanUseRebate remains.
        leftRebate =mGsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate;
        showLoadingToast("正在获取支付信息");
        addRequestToRequestQueue(request);
    }

    /**
     * Works like goToPayDeposit, but also sends the entered rebate (0 when empty) and uses
     * paid_full.
     */
    protected void goToPayAll(String sn,String payType){
        final Map<String, String> nameAndIdMap=getNameAndIdMap();
        Double inputRebate = getInputUseRebate();
        if(inputRebate == null){
            inputRebate = 0d;
        }
        // Copied into a final local so the response lambda can compare it with the order amount.
        final Double rebate = inputRebate;
        // String.valueOf on a Double gives forms such as "0.0" or "150.5".
        nameAndIdMap.put("rebate", String.valueOf(rebate));
        nameAndIdMap.put("specialPaymentType", SpecialPaymentTypeEnum.paid_full.toString());
        nameAndIdMap.put("payType", payType);
        GsonRequest<GsonSpecialPriceTirePayJsonBean> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_GET_PAY_JSON() + sn, nameAndIdMap,
                GsonSpecialPriceTirePayJsonBean.class,
                gsonRequestedObj -> {
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(gsonRequestedObj, SpecialPriceTireConfirmOrderController.this)) {
                        if(gsonRequestedObj.data==null){
                            checkResultFromServer(null);
                            // After a null payload, the order is reloaded unless the rebate
                            // equalled the whole amount.
                            if(!rebate.equals(mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount)){
                                refreshData(false);
                            }
                            return;
                        }
                        if (!StringUtils.isBlank(gsonRequestedObj.data.toString())) {// 支付连连宝上直接付款
                            LogUtils.e(gsonRequestedObj.data.toString());
                            PayService.pay(SpecialPriceTireConfirmOrderController.this, mHandler,
                                    gsonRequestedObj.data.toString(), 1, 1);
                        } else {
                            // An empty payload reloads the order before showing the error.
                            refreshData(false);
                            showErrorToast("获取支付信息失败，请稍后再试");
                        }
                    }
                },
                error->{
                    showErrorToast("获取支付信息失败，请稍后再试");
                }
        );
        isPayDeposit = false;
        // For example, maxCanUseRebate 300.0 with rebate 120.0 leaves 180.0, which is passed to
        // the failure page.
        leftRebate =mGsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate-rebate;
        showLoadingToast("正在获取支付信息");
        addRequestToRequestQueue(request);
    }

    /**
     * 将订单信息写入页面
     * @param bean
     */
    protected abstract void writeDataToPage(GsonSpecialPriceTireConfirmOrderInfoBean bean);

    protected abstract Double getInputUseRebate();

    @Override
    protected void checkResultFromServer(LianlianPayResultBean responseBean) {
        LogUtils.e("checkResultFromServer");
        if (responseBean==null||PaySuccessCodeUtils.isPaySuccessOrPending(responseBean)) {
            //支付成功了则去轮询
            if(pollToGetResultHandler==null) {
                // Reused across payments; start() resets its timer and delay each time.
                pollToGetResultHandler = new PollHandler(this, SN);
            }
            pollToGetResultHandler.start();
            showLoadingToast("查询支付结果中");
        } else {
            if(!StringUtils.isBlank(responseBean.ret_msg)) {
                showSimpleToast(responseBean.ret_msg);
            }
            payFailed();
        }
    }

    /**
     * Opens the failure page with SN, the belong type, leftRebate, the payment kind and the
     * entered name and ID, then closes this screen.
     */
    protected void payFailed(){
        //重新支付
        Routers.open(this, RouterUtils.getSpecialPriceTirePayFailedRouterPath(SN, PAYMENT_BELONG_TYPE, leftRebate, isPayDeposit?SpecialPaymentTypeEnum.paid_deposit.toString():SpecialPaymentTypeEnum.paid_full.toString()
                ,inputName,inputId));
        finish();
    }

    /**
     * Each message starts a thread that sleeps and then calls doPullCheck, whose response posts
     * the next message. The controller is held weakly, so a pending message does not keep a
     * finished screen reachable.
     */
    protected static class PollHandler extends Handler {

        private final WeakReference<SpecialPriceTireConfirmOrderController> mController;
        private long startTime;
        /**
         * Grows 0, 2, 4, 6 across polls and then stays at 6, because it only increases while below
         * 5.
         */
        private int delaySeconds=0;
        private String sn;

        private PollHandler(SpecialPriceTireConfirmOrderController activity,String sn) {
            super();
            mController = new WeakReference<>(activity);
            this.sn=sn;
        }

        /**
         * Resets the 30-second window and the delay, then posts the first message with no wait.
         */
        public void start(){
            startTime=System.currentTimeMillis();
            delaySeconds=0;
            Message msg=new Message();
            msg.what=1;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message m) {
            final SpecialPriceTireConfirmOrderController activity = mController.get();
            // Stops polling once the screen is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The deadline is checked only when a message arrives, so a long sleep or slow request
            // can push the failure past 30 seconds.
            if(System.currentTimeMillis()-startTime>=30000){
                //结束了后台还未更新则通知支付失败
                activity.payFailed();
                return;
            }
            // The sleep runs on a separate thread so the handler's thread is not blocked while
            // waiting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delaySeconds * 1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(delaySeconds<5) {
                        delaySeconds += 2;
                    }
                    // doPullCheck is called from this background thread.
                    if (!activity.isFinishing()) {
                        activity.doPullCheck(sn);
                    }
                }
            }).start();
            super.handleMessage(m);
        }
    }


    /**
     * Posts specialPaymentType to match isPayDeposit. On isPaySuccess it opens the success page
     * with the result data and closes this screen; every other outcome, including request errors,
     * posts the next poll message, so polling continues until success or the 30-second limit.
     */
    protected void doPullCheck(String sn) {
        HashMap<String, String> pullMap = new HashMap<>();
        pullMap.put("specialPaymentType", isPayDeposit?SpecialPaymentTypeEnum.paid_deposit.toString():SpecialPaymentTypeEnum.paid_full.toString());
        addRequestToRequestQueue(new GsonRequest<GsonSpecialPriceTirePayResultBean>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PULL_PAY_RESULT() + sn, pullMap,
                GsonSpecialPriceTirePayResultBean.class, responseBean -> {
            // A validation failure here shows no error and simply leads to another poll.
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(responseBean, SpecialPriceTireConfirmOrderController.this)) {
                if(responseBean.data!=null&&responseBean.data.isPaySuccess) {
                    Intent intent=Routers.resolve(SpecialPriceTireConfirmOrderController.this, RouterUtils.getSpecialPriceTirePaySuccessRouterPath());
                    // The result data is passed under the simple name of its Data class.
                    intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), responseBean.data);
                    startActivity(intent);
                    SpecialPriceTireConfirmOrderController.this.finish();
                    return;
                }
            }
            Message msg=new Message();
            msg.what=1;
            pollToGetResultHandler.sendMessage(msg);
        }, error -> {
            Message msg=new Message();
            msg.what=1;
            pollToGetResultHandler.sendMessage(msg);
        }));
    }
}
