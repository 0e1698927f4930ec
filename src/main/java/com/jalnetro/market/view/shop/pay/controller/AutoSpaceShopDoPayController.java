/*
 * Abstract base activity for paying the shop order named by orderSn. refreshData loads the pay
 * info and passes it to the subclass's writeDataToPage, and startPayTask submits the subclass's
 * parameters and dispatches on the returned payment method. Alipay runs on a worker thread and
 * reports back through alipayHandler. WeChat hands off to the WeChat app and is resolved in
 * onResume through startedWeChatPay, and the offline method only shows a notice. Most outcomes end
 * in goToOrderDetail, which closes this screen; only failures to start a payment re-enable
 * startPayButton.
 */
package com.jalnetro.market.view.shop.pay.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.shop.pay.bean.AlipayPayResult;
import com.jalnetro.market.view.shop.pay.bean.GsonAutoSpaceShopGotoPayDataBean;
import com.jalnetro.market.view.shop.pay.bean.GsonAutoSpaceShopGotoPaySubmitResponseInfoBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.util.HashMap;

public abstract class AutoSpaceShopDoPayController extends BaseActivity {

    /**
     * Matched against paymentMethod in the submit response; any other value falls to the default
     * branch of startPayTask.
     */
    public static final String PAYMENT_KEY_ALIPAY = "alipayAppDirectPlugin";
    public static final String PAYMENT_KEY_WECHAT = "weixinpayPlugin";
    public static final String PAYMENT_KEY_OFFLINE = "offlineDirectPlugin";

    protected String orderSn;
    /**
     * Set only after a WeChat request has actually been sent; onResume reads it to treat the
     * return to this activity as the end of the WeChat flow.
     */
    protected boolean startedWeChatPay;
    protected boolean hasPartialPay;
    protected GsonAutoSpaceShopGotoPayDataBean receivedJson;//此ParentActivity接受并解析Json的对象
    protected Button startPayButton;//确认支付
    protected static final int SDK_PAY_FLAG = 1;//支付宝支付结果的回调标识
    /**
     * When true, goToOrderDetail only finishes this activity instead of routing to the order
     * detail page.
     */
    private boolean isFromOrderDetail;
    protected String lastTimeSelectPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startedWeChatPay = false;
        // Without extras, orderSn stays null and both flags stay false, so refreshData would send
        // a null sn.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderSn = getIntent().getStringExtra("orderSn");
            hasPartialPay = getIntent().getBooleanExtra("hasPartialPay", false);
            isFromOrderDetail = getIntent().getBooleanExtra("isFromOrderDetail", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this flag is what separates the first
        // display from the return from WeChat; the payment result itself is not checked here.
        if (startedWeChatPay) {
            // 从微信支付返回后跳转到订单详情
            goToOrderDetail();
            finish();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();

        HashMap<String,String> params = new HashMap<>();
        params.put("sn", orderSn);
        GsonRequest<GsonAutoSpaceShopGotoPayDataBean> requestReceivedInfo =
                new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GET_PAY_INFO(),
                        params,
                        GsonAutoSpaceShopGotoPayDataBean.class,
                        receivedGson -> {
                            stopSwipeRefreshing();
                            // An invalid response stops here without a toast of its own.
                            if (!FunctionUtils.isGsonDataVaild(receivedGson, AutoSpaceShopDoPayController.this)) {
                                return;
                            }
                            if (receivedGson.data == null) {
                                showErrorToast("\u52a0\u8f7d\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5");
                                return;
                            }
                            // 未返回手机号时使用门店手机号
                            if (StringUtils.isBlank(receivedGson.data.phoneNumber)) {
                                APPApplication appApplication = (APPApplication) getApplication();
                                AppStoreInfoBean infoBean = appApplication.getAppStoreInfoBean(appApplication.getAppLoginUserBean().getStoreId());
                                String phoneNumber = null;
                                if (infoBean != null) {
                                    phoneNumber = infoBean.getMobilePhone();
                                }
                                // When store info is missing or its number fails this check,
                                // data.phoneNumber is left blank for writeDataToPage.
                                if (StringUtils.isMobilePhoneNumber(phoneNumber)) {
                                    receivedGson.data.phoneNumber = phoneNumber;
                                }
                            }
                            // Reached only with non-null data, so the subclass can read
                            // receivedJson.data directly.
                            AutoSpaceShopDoPayController.this.writeDataToPage(receivedGson);
                        },
                        receivedError -> {
                            stopSwipeRefreshing();
                            showErrorToast("\u52a0\u8f7d\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5");
                        });
        addRequestToRequestQueue(requestReceivedInfo);
    }

    /**
     * Called from refreshData's success callback after the null check and the phone fallback.
     */
    protected abstract void writeDataToPage(GsonAutoSpaceShopGotoPayDataBean receivedJson);

    protected abstract void writePaymentMethodDataToPage(String paymentMethod);

    /**
     * Supplies the request parameters for the submit call in startPayTask.
     */
    public abstract HashMap<String, String> getSubmitPayTaskParams();

    /**
     * Checked first in startPayTask; false leaves the button enabled and sends nothing.
     */
    protected abstract boolean canStartPay();

    /**
     * Used only in the offline branch, where the number is placed into the notice toast.
     */
    public abstract String getInputPhoneNumber();


    // 把支付信息提交到服务器，收到反馈后按支付方式发起支付
    protected void startPayTask() {
        if (!canStartPay()) return;
        MobclickAgent.onEvent(this, UmengConstant.Confirm_the_payment.toString());
        // The button is disabled before the request so repeated taps cannot submit twice. It is
        // re-enabled only on paths that fail to start a payment and stay on this screen.
        setClickable(startPayButton,false);
        showLoadingToast("\u6b63\u5728\u63d0\u4ea4");
        HashMap<String, String> params = getSubmitPayTaskParams();

        GsonRequest<GsonAutoSpaceShopGotoPaySubmitResponseInfoBean> requestSubmitPayInfo =
                new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SUBMIT_PAY_REQUEST(),
                        params,
                        GsonAutoSpaceShopGotoPaySubmitResponseInfoBean.class,
                        (GsonAutoSpaceShopGotoPaySubmitResponseInfoBean receivedGson) -> {
                            stopSwipeRefreshing();
                            if (!FunctionUtils.isGsonDataVaild(receivedGson, AutoSpaceShopDoPayController.this)) {
                                // An unusable response sends the user to the order detail rather
                                // than leaving the button disabled.
                                goToOrderDetail();
                                return;
                            }
                            if (receivedGson.data == null) {
                                goToOrderDetail();
                                showErrorToast("\u83b7\u53d6\u652f\u4ed8\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u652f\u4ed8");
                                return;
                            }
                            // paySuccess is checked before paymentMethod, so a response already
                            // marked paid never starts an SDK payment.
                            if (receivedGson.data.paySuccess) {
                                showSimpleToast("\u652f\u4ed8\u6210\u529f");
                                goToOrderDetail();
                                return;
                            }
                            // A switch on a null String throws NullPointerException, so a missing
                            // method becomes the empty string and falls to default.
                            String key = StringUtils.nullStrToEmpty(receivedGson.data.paymentMethod);
                            switch (key) {
                                case AutoSpaceShopDoPayController.PAYMENT_KEY_ALIPAY:
                                    startPayUseAlipay(receivedGson.data.reqParams);
                                    break;
                                case AutoSpaceShopDoPayController.PAYMENT_KEY_WECHAT:
                                    startPayUseWechat(receivedGson.data.weChatData);
                                    break;
                                case AutoSpaceShopDoPayController.PAYMENT_KEY_OFFLINE:
                                    showSimpleToast("\u5df2\u5411" +
                                            AutoSpaceShopDoPayController.this.getInputPhoneNumber() +
                                            "\u53d1\u9001\u652f\u4ed8\u4fe1\u606f\u77ed\u4fe1\uff0c\u8bf7\u53ca\u65f6\u7ebf\u4e0b\u8f6c\u8d26");
                                    goToOrderDetail();
                                    break;
                                default:
                                    // An unknown or missing method with non-blank reqParams is
                                    // still sent to Alipay; for example, paymentMethod null with
                                    // reqParams present takes this path.
                                    if (!StringUtils.isBlank(receivedGson.data.reqParams)) {
                                        startPayUseAlipay(receivedGson.data.reqParams);
                                    } else {
                                        showErrorToast("\u672a\u77e5\u7684\u652f\u4ed8\u65b9\u5f0f");
                                        setClickable(startPayButton, true);
                                    }
                                    break;
                            }
                        },
                        receivedError -> {
                            stopSwipeRefreshing();
                            // A network or parse error also leaves the screen for the order
                            // detail.
                            goToOrderDetail();
                            showErrorToast("\u83b7\u53d6\u652f\u4ed8\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u652f\u4ed8");
                        });
        addRequestToRequestQueue(requestSubmitPayInfo);
    }

    /**
     * Both branches finish this activity, and callers rely on that to leave the pay screen.
     */
    protected void goToOrderDetail() {
        if (isFromOrderDetail) {
            finish();
        } else {
            Routers.open(AutoSpaceShopDoPayController.this, RouterUtils.getAutoSpaceShopOrderDetailRouterPath(orderSn));
            finish();
        }
    }

    /**
     * The rate is inverted and truncated to an int, so pointRate 0.5 shows 2 and pointRate 0.3
     * shows 3 (from 3.33).
     */
    public void gotoShowPointRuleDialog(double pointRate) {
        new IosThemeDialog(this)
                .titleNeedShow(true)
                .titleString("\u79ef\u5206\u89c4\u5219")
                .contentNeedShow(true)
                .contentString("\u79ef\u5206\u6309\u7167" + (int) (1 / pointRate) + "\u5206\u6362\u7b971\u5143\u4eba\u6c11\u5e01\u8ba1\u7b97")
                .positiveNeedShow(true)
                .positiveString("\u597d")
                .negativeNeedShow(false)
                .build()
                .show();
    }


    @SuppressLint("HandlerLeak")
    protected Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay, wrapped here to
                    // read its status.
                    AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
                    payResult.getResult();
                    // Whatever the status, the handler ends in goToOrderDetail; only the toast
                    // differs.
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSimpleToast("\u652f\u4ed8\u6210\u529f");
                        goToOrderDetail();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        showErrorToast("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
                        goToOrderDetail();
                    } else {
                        // 其他值就判断为支付失败
                        showErrorToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        goToOrderDetail();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected void startPayUseWechat(GsonAutoSpaceShopGotoPaySubmitResponseInfoBean.WeChatData weChatData) {
        LogUtils.e("START WECHAT PAY");
        // The API is created with the app id from the server response; the false argument turns
        // off the SDK's signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(AutoSpaceShopDoPayController.this, weChatData.appId, false);
        if (api.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = weChatData.appId;
            request.partnerId = weChatData.partnerId;
            request.prepayId = weChatData.prepayId;
            request.nonceStr = weChatData.nonceStr;
            request.timeStamp = String.valueOf(weChatData.timeStamp);
            // Fixed package value the WeChat SDK expects for app payments.
            request.packageValue = "Sign=WXPay";
            request.sign = weChatData.sign;
            api.sendReq(request);
            // Set after sendReq so the next onResume, when the user returns from WeChat, forwards
            // to the order detail.
            startedWeChatPay = true;
        } else {
            // The user stays on this screen with the button enabled again, so they can retry.
            showErrorToast(getResources().getString(R.string.not_install_wechat));
            setClickable(startPayButton, true);
        }
    }


    protected void startPayUseAlipay(String rawAlipayInfoJson) {
        // Blank order info cannot be paid, so the button is re-enabled and no thread is started.
        if (StringUtils.isBlank(rawAlipayInfoJson)) {
            showErrorToast("\u652f\u4ed8\u4fe1\u606f\u9519\u8bef");
            setClickable(startPayButton, true);
            return;
        }
        final String orderInfo = rawAlipayInfoJson;
        // 支付宝支付需在子线程中调用，结果通过 alipayHandler 返回
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(AutoSpaceShopDoPayController.this);
            LogUtils.e(orderInfo);
            // pay blocks this worker thread until the Alipay flow returns; true lets the SDK show
            // its own loading UI.
            String result = alipay.pay(orderInfo, true);
            // Posted with SDK_PAY_FLAG, the only what value that alipayHandler acts on.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            alipayHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
