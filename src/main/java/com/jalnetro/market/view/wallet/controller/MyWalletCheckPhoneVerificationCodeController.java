/*
 * Runs the SMS check that comes before a bank card change. The get-code button asks the server to
 * text a code, then locks itself for a 60-second countdown. The check button posts the typed code,
 * and a passing check opens the change bank card page for a result. hasGettedVerificationCode
 * links the two steps: no check is sent before a code has been sent. Subclasses supply the views,
 * and countDownTimer is the only state this class owns.
 */
package com.jalnetro.market.view.wallet.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.util.HashMap;

/**
 * 修改银行卡前的短信验证：向账号绑定的手机发送验证码，校验通过后打开修改银行卡页面（pageType 3）。
 * The bank-card page's RESULT_OK is handed back to the wallet page.
 */
public abstract class MyWalletCheckPhoneVerificationCodeController extends BaseActivity {

    /**
     * Seconds the get-code button stays locked after a code is sent. It is multiplied by 1000L, so
     * the millisecond total is computed as a long.
     */
    public static final int COUNT_DOWN_SECONDS = 60;
    /**
     * onActivityResult reacts only to this code, so results from other pages opened here are
     * ignored.
     */
    public static final int REQUEST_CODE_CHANGE_BANK_CARD = 101;

    protected EditText verificationCodeInputEditText;
    protected Button startCheckVerificationCodeButton;
    protected Button getCodeButton;
    /**
     * Set once the server has sent a code; the check button is enabled only after that.
     */
    protected boolean hasGettedVerificationCode;
    private CountDownTimer countDownTimer;

    protected void setStartCheckVerificationCodeButtonClickAble(boolean clickable) {
        setClickable(startCheckVerificationCodeButton, clickable);
    }

    /**
     * 发送验证码并开始倒计时；倒计时结束前获取按钮不可点击。
     */
    protected void getCodeButtonCountDows() {
        // Locked before the request, so repeated taps cannot ask for several codes. A rejection or
        // a network error unlocks it at once; a success keeps it locked until the countdown ends.
        setClickable(getCodeButton, false);
        GsonRequest<BaseGsonFormat> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_GET_PHONE_VERIFICATION_CODE(), null,
                BaseGsonFormat.class,
                new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(BaseGsonFormat response) {
                        if (FunctionUtils.isGsonDataVaild(response, MyWalletCheckPhoneVerificationCodeController.this)) {
                            hasGettedVerificationCode = true;
                            // If the user has already typed something, the check button unlocks
                            // now. With an empty field it stays locked.
                            if (verificationCodeInputEditText.getText().length() > 0) {
                                setStartCheckVerificationCodeButtonClickAble(true);
                            }
                            startCountDown();
                        } else {
                            setClickable(getCodeButton, true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setClickable(getCodeButton, true);
                showErrorToast("验证码发送失败，请重试");
            }
        });
        addRequestToRequestQueue(request);
    }

    private void startCountDown() {
        // Cancels any running timer first, so two countdowns never write to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 45300 ms left shows 45秒后重新获取.
                getCodeButton.setText((millisUntilFinished / 1000L) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                setClickable(getCodeButton, true);
            }
        }.start();
    }

    /**
     * 获取验证码按钮
     */
    public void getVerificationCode(View view) {
        getCodeButtonCountDows();
    }

    /**
     * 校验验证码按钮
     */
    public void startCheckVerificationCode(View view) {
        String code = verificationCodeInputEditText.getText().toString().trim();
        // Needs both a sent code and non-blank input. Because of the trim, input of only spaces
        // counts as empty.
        if (!hasGettedVerificationCode || StringUtils.isBlank(code)) {
            showErrorToast("请输入收到的短信验证码");
            return;
        }
        // Locked while the request is in flight, so the same code is not posted twice. Both
        // callbacks unlock it.
        setStartCheckVerificationCodeButtonClickAble(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        GsonRequest<BaseGsonFormat> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_CHECK_PHONE_VERIFICATION_CODE(), params,
                BaseGsonFormat.class,
                new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(BaseGsonFormat response) {
                        // Unlocked before the result is checked, so after a wrong code the user
                        // can fix it and try again.
                        setStartCheckVerificationCodeButtonClickAble(true);
                        if (FunctionUtils.isGsonDataVaild(response, MyWalletCheckPhoneVerificationCodeController.this)) {
                            Routers.openForResult(MyWalletCheckPhoneVerificationCodeController.this,
                                    RouterUtils.getWalletChangeBankCardRouterPath(3), REQUEST_CODE_CHANGE_BANK_CARD);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setStartCheckVerificationCodeButtonClickAble(true);
                showErrorToast("验证失败，请重试");
            }
        });
        addRequestToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful change closes this screen. Backing out of the card page leaves the
        // user here to try again.
        if (requestCode == REQUEST_CODE_CHANGE_BANK_CARD && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown, so its onTick and onFinish do not touch the button after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
