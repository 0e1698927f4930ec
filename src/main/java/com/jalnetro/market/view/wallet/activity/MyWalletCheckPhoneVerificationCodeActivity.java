/*
 * Shows the SMS verification step that comes before a bank card change. initView binds the
 * controller's input and button fields and disables both buttons. It then starts the get-code
 * countdown and writes a hint naming the last four digits of the store's phone when they can be
 * found. The check button is enabled only through the text watcher, once text exists and the
 * controller's hasGettedVerificationCode flag is true.
 */
package com.jalnetro.market.view.wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.wallet.controller.MyWalletCheckPhoneVerificationCodeController;

@Router("wallet_check_phone_verification_code")
public class MyWalletCheckPhoneVerificationCodeActivity extends MyWalletCheckPhoneVerificationCodeController {

    private TextView inputCodeHintTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_phone_verification_code);
    }

    @Override
    protected void initView() {
        super.initView();
        verificationCodeInputEditText = (EditText) findViewById(R.id.verification_code_input_et);
        startCheckVerificationCodeButton = (Button) findViewById(R.id.start_check_verification_code_btn);
        getCodeButton = (Button) findViewById(R.id.get_code_button);
        inputCodeHintTitleTextView = (TextView) findViewById(R.id.input_code_hint_title_tv);
        // Both buttons start disabled, so nothing can be sent or checked until the countdown and
        // the text watcher enable them.
        setClickable(getCodeButton, false);
        setStartCheckVerificationCodeButtonClickAble(false);
        getCodeButtonCountDows();
        disableSwipeRefresh();
        initHintTextView();

        verificationCodeInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher only enables the button: if the field is cleared later, the button
                // stays enabled here.
                if (editable.toString().length() > 0 && hasGettedVerificationCode) {
                    setStartCheckVerificationCodeButtonClickAble(true);
                }
            }
        });

    }

    /**
     * Chooses the hint text. The specific "尾号" message appears only when a store record exists,
     * its name is not blank, and its mobile phone is numeric with at least 4 characters. Every
     * other case falls back to the generic bound-phone message.
     */
    protected void initHintTextView() {
        APPApplication appApplication = (APPApplication) getApplication();
        AppStoreInfoBean storeInfo = null;
        if (appApplication != null) {
            storeInfo = appApplication
                    .getAppStoreInfoBean(appApplication.getAppLoginUserBean().getStoreId());
        }

        String mobilePhoneNumber;

        // A missing store or a blank store name produces the placeholder "未知号码", which is not
        // numeric, so it ends in the generic message at the final else.
        if (storeInfo == null || StringUtils.isBlank(storeInfo.getStoreName())) {
            mobilePhoneNumber = "未知号码";
        } else {
            mobilePhoneNumber = storeInfo.getMobilePhone();
        }

        if (StringUtils.isEmpty(mobilePhoneNumber)) {
            inputCodeHintTitleTextView.setText("修改银行卡请输入您账号绑定手机收到的短信验证码");
            return;
        }

        if (mobilePhoneNumber.length() < 4) {
            inputCodeHintTitleTextView.setText("修改银行卡请输入您账号绑定手机收到的短信验证码");
            return;
        }

        if (StringUtils.isNumeric(mobilePhoneNumber)) {
            // Keeps the last four digits: "13800001234" becomes "1234".
            mobilePhoneNumber = mobilePhoneNumber.substring(mobilePhoneNumber.length() - 4);
            inputCodeHintTitleTextView.setText("修改银行卡请输入尾号" + mobilePhoneNumber + "收到的短信验证码");
        } else {
            inputCodeHintTitleTextView.setText("修改银行卡请输入您账号绑定手机收到的短信验证码");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("短信验证");
        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());
    }


}
