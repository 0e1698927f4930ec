/*
 * Runs the payment screen for one order, identified by an order sn taken from the launching
 * intent. It loads the payment info from the server, lets a subclass render it and collect input,
 * then submits the payment and, based on the server's reply, hands off to Alipay, to WeChat, or to
 * an offline SMS path. Subclasses supply the page rendering, the submit parameters, the entered
 * phone number and the gate that allows submitting. refreshData relies on orderSn already read in
 * onCreate, and startPayTask relies on the subclass having set startPayButton. Finished paths
 * leave through goToOrderDetail; a WeChat payment returns there through onResume via the
 * startedWeChatPay flag.
 */
package com.jalnetro.market.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.AlipayPayResult;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPayDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPaySubmitResponseInfoBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopOrderDetailActivity;
import com.jalnetro.market.view.activity.BaseActivity;

import java.util.HashMap;

/**
 * Subclasses must assign startPayButton before a pay attempt, since the submit step and each
 * failure path that keeps the screen open pass it to setClickable.
 */
public abstract class AutoSpaceShopDoPayController extends BaseActivity {
    protected Button startPayButton;
    protected GsonAutoSpaceShopGotoPayDataBean receivedJson;
    protected boolean hasPartialPay;
    protected String orderSn;
    protected String lastTimeSelectPayment;
    /**
     * True when launched from the order detail screen; goToOrderDetail then only finishes, so the
     * detail screen underneath shows again instead of a second one being stacked.
     */
    private boolean isFromOrderDetail;
    /**
     * Set only after a WeChat pay request has been sent; onResume reads it as the sign that the
     * user has come back from WeChat and leaves for order detail, whatever the payment outcome.
     */
    protected boolean startedWeChatPay;

    /**
     * These keys are matched case-sensitively against paymentMethod in the submit response to
     * choose the payment path, so they must equal the server's values exactly.
     */
    public static final String PAYMENT_KEY_ALIPAY = "alipayAppDirectPlugin";
    public static final String PAYMENT_KEY_WECHAT = "weixinpayPlugin";
    public static final String PAYMENT_KEY_OFFLINE = "offlineDirectPlugin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation so a recreated screen does not jump to order detail on its
        // first onResume.
        startedWeChatPay = false;
        // Without extras each field keeps its default: orderSn stays null and both flags stay
        // false, so refreshData later puts a null sn parameter.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderSn = getIntent().getStringExtra(getResources().getString(R.string._intent_key_order_sn));
            hasPartialPay = getIntent().getBooleanExtra(getResources().getString(R.string._intent_key_has_partial_pay), false);
            isFromOrderDetail = getIntent().getBooleanExtra(getResources().getString(R.string._intent_key_from_order_detail), false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first display, while the flag is still false; it only becomes true
        // after sendReq, so the next resume is the return from WeChat.
        if (startedWeChatPay) {
            goToOrderDetail();
            finish();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sn", orderSn);
        GsonRequest<GsonAutoSpaceShopGotoPayDataBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopGotoPayDataBean>(
                URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GET_PAY_INFO(), params, GsonAutoSpaceShopGotoPayDataBean.class,
                new Response.Listener<GsonAutoSpaceShopGotoPayDataBean>() {
                    @Override
                    public void onResponse(GsonAutoSpaceShopGotoPayDataBean json) {
                        stopSwipeRefreshing();
                        // When isGsonDataVaild rejects the response, this listener does nothing
                        // further.
                        if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopDoPayController.this)) {
                            if (json.data == null) {
                                showErrorToast("加载数据错误，请返回重试");
                            } else {
                                //检查手机号是否为空
                                if (StringUtils.isBlank(json.data.phoneNumber)) {
                                    // The fallback is the stored mobile number of the logged-in
                                    // user's store. It replaces the blank number only if it passes
                                    // isMobilePhoneNumber, so a null or malformed stored number
                                    // leaves the field blank.
                                    APPApplication app = (APPApplication) getApplication();
                                    AppStoreInfoBean bean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
                                    String savedPhone = null;
                                    if (bean != null) {
                                        savedPhone = bean.getMobilePhone();
                                    }
                                    if (StringUtils.isMobilePhoneNumber(savedPhone))
                                        json.data.phoneNumber = savedPhone;
                                }

                                // The phone fill-in happens before this call so the subclass
                                // renders the fallback number.
                                writeDataToPage(json);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopSwipeRefreshing();
                        showErrorToast("加载数据错误，请返回重试");
                    }
                });
        addRequestToRequesrtQueue(gsonRequest);
    }

    protected void startPayTask() {
        // canStartPay is the subclass's gate; when it returns false nothing is sent and the button
        // state is left as it was.
        if (canStartPay()) {
            MobclickAgent.onEvent(this, UmengConstant.Confirm_the_payment.toString());
            // The button is disabled before the request so a second tap cannot submit twice; only
            // the failure paths that keep the screen open enable it again.
            setClickable(startPayButton, false);
            showLoadingToast("正在提交");
            HashMap<String, String> params = getSubmitPayTaskParams();
            GsonRequest<GsonAutoSpaceShopGotoPaySubmitResponseInfoBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopGotoPaySubmitResponseInfoBean>(
                    URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SUBMIT_PAY_REQUEST(), params, GsonAutoSpaceShopGotoPaySubmitResponseInfoBean.class,
                    new Response.Listener<GsonAutoSpaceShopGotoPaySubmitResponseInfoBean>() {
                        @Override
                        public void onResponse(GsonAutoSpaceShopGotoPaySubmitResponseInfoBean json) {
                            stopSwipeRefreshing();
                            // A rejected, empty or failed submit leaves for order detail rather
                            // than leaving this screen with the button disabled.
                            if (!FunctionUtils.isGsonDataVaild(json, AutoSpaceShopDoPayController.this))
                                goToOrderDetail();
                            else if (json.data == null) {
                                goToOrderDetail();
                                showErrorToast("获取支付数据失败，请重新支付");
                            } else if (json.data.paySuccess) {
                                showSimpleToast("支付成功");
                                goToOrderDetail();
                            } else {
                                // paymentMethod goes through nullStrToEmpty before the string
                                // switch, because switching on a null String throws
                                // NullPointerException.
                                switch (StringUtils.nullStrToEmpty(json.data.paymentMethod)) {
                                    case PAYMENT_KEY_ALIPAY:
                                        startPayUseAlipay(json.data.reqParams);
                                        break;
                                    case PAYMENT_KEY_WECHAT:
                                        startPayUseWechat(json.data.weChatData);
                                        break;
                                    case PAYMENT_KEY_OFFLINE:
                                        // The SMS message names the number the subclass returns
                                        // from getInputPhoneNumber; apart from the toast and
                                        // leaving for order detail, nothing else happens on the
                                        // device.
                                        showSimpleToast("已向" + getInputPhoneNumber() + "发送支付信息短信，请及时线下转账");
                                        goToOrderDetail();
                                        break;
                                    default:
                                        // An unknown or missing method still goes to Alipay when
                                        // reqParams are present; otherwise an error is shown, the
                                        // pay button is enabled again and the screen stays open.
                                        if (!StringUtils.isBlank(json.data.reqParams))
                                            startPayUseAlipay(json.data.reqParams);
                                        else {
                                            showErrorToast("未知的支付方式");
                                            setClickable(startPayButton, true);
                                        }
                                        break;
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            stopSwipeRefreshing();
                            goToOrderDetail();
                            showErrorToast("获取支付数据失败，请重新支付");
                        }
                    });
            addRequestToRequesrtQueue(gsonRequest);
        }
    }

    public abstract String getInputPhoneNumber();

    public abstract HashMap<String, String> getSubmitPayTaskParams();

    protected abstract boolean canStartPay();

    protected abstract void writeDataToPage(GsonAutoSpaceShopGotoPayDataBean json);

    protected abstract void writePaymentMethodDataToPage(String paymentMethod);





    /**
     * Both branches finish this screen, so callers should treat a call as the end of the pay flow.
     */
    protected void goToOrderDetail() {
        if (isFromOrderDetail) {
            this.finish();
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(this,
                    AutoSpaceShopOrderDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(getResources().getString(R.string._intent_key_order_sn), orderSn);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
            this.finish();
        }
    }

    protected void startPayUseWechat(GsonAutoSpaceShopGotoPaySubmitResponseInfoBean.WeChatData weChatData) {
        LogUtils.e("START WECHAT PAY");
        IWXAPI api = WXAPIFactory.createWXAPI(this, weChatData.appId, false);
        // Without the WeChat app installed, no request is sent and the flag stays false, so the
        // screen stays open with the button enabled for another try.
        if (api.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = weChatData.appId;
            req.partnerId = weChatData.partnerId;
            req.prepayId = weChatData.prepayId;
            req.nonceStr = weChatData.nonceStr;
            req.timeStamp = String.valueOf(weChatData.timeStamp);
            // packageValue is a fixed literal; every other field is copied from the server
            // response, with timeStamp converted to a string.
            req.packageValue = "Sign=WXPay";
            req.sign = weChatData.sign;
            api.sendReq(req);
            // The payment result is not awaited here; onResume reacts once the user comes back to
            // this screen.
            startedWeChatPay = true;
        } else {
            showErrorToast(getResources().getString(R.string.not_install_wechat));
            setClickable(startPayButton, true);
        }
    }

    /**
     * 支付宝支付业务
     */

    protected static final int SDK_PAY_FLAG = 1;

    protected void startPayUseAlipay(final String params) {

        // A blank params string shows an error, enables the button again and keeps the screen
        // open, for example when the Alipay case receives empty reqParams.
        if (StringUtils.isBlank(params)) {
            showErrorToast("支付信息错误");
            setClickable(startPayButton, true);
        } else {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(AutoSpaceShopDoPayController.this);
                    LogUtils.e(params);
                    // pay runs on the new thread started below; its raw result string goes to the
                    // main thread through alipayHandler, tagged with SDK_PAY_FLAG.
                    String result = alipay.pay(params);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    alipayHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * The handler is built during activity construction on the main thread, so handleMessage runs
     * there and can show toasts and start activities.
     */
    protected Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each Alipay status, success included, ends at order detail; only the toast differs.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，具体内容请查阅接口文档
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSimpleToast("支付成功");
                        goToOrderDetail();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showErrorToast("支付结果确认中");
                        goToOrderDetail();
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showErrorToast("支付失败，请重试");
                        goToOrderDetail();
                    }
                    break;
                }
                default:
                    // Messages with any other what value are ignored.
                    break;
            }
        }

    };
    /**
     * end 支付宝支付业务
     */


    /**
     * 跳到积分交换规则
     */
    public void gotoShowPointRuleDialog(double convertRatio) {
        // convertRatio is inverted and truncated to the whole number of points per yuan shown in
        // the message: 0.25 gives 4, and 0.3 gives 3.33, shown as 3. A ratio of 0 gives infinity,
        // which the int cast turns into Integer.MAX_VALUE.
        int point = (int) (1 / convertRatio);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("积分按照"+point+"分换算1元人民币计算");
        builder.setTitle("积分规则");
        // This listener is empty; the click handling is replaced on the button itself after show.
        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called after show because the dialog's buttons are only available once it
        // is shown.
        Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
        //设置点击事件，点击后关闭对话框
        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
