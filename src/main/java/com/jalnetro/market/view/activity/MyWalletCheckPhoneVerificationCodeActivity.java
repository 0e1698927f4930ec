/*
 * Shows the SMS verification screen used before changing a bank card. It binds the code field and
 * buttons held by the parent class, starts the get-code countdown with both buttons disabled, and
 * writes a prompt naming the last four digits of the logged-in store's mobile number. The confirm
 * button is switched on only once a code has been requested and something has been typed.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletCheckPhoneVerificationCodeController;

/**
 * 短信验证界面
 */
public class MyWalletCheckPhoneVerificationCodeActivity extends MyWalletCheckPhoneVerificationCodeController {


    /**
     * Prompt above the code field; initHintTextView sets its text once, during initView.
     */
    private TextView inputCodeHintTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_phone_verification_code);

    }

    @Override
    protected void initView() {

        super.initView();

        // These lookups need the layout that onCreate sets, so initView must run after
        // setContentView.
        verificationCodeInputEditText = (EditText) findViewById(R.id.verification_code_input_et);
        startCheckVerificationCodeButton = (Button) findViewById(R.id.start_check_verification_code_btn);
        getCodeButton = (Button) findViewById(R.id.get_code_button);
        inputCodeHintTitleTextView = (TextView) findViewById(R.id.input_code_hint_title_tv);

        // Both buttons start disabled before the countdown begins.
        setClickable(getCodeButton, false);
        setStartCheckVerificationCodeButtonClickAble(false);

        getCodeButtonCountDows();

        disableSwipeRefresh();

        initHintTextView();

        verificationCodeInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Enabling needs both a non-empty entry and the inherited
                // hasGettedVerificationCode flag. This listener only ever enables the button, so
                // clearing the field later leaves it as it was.
                if (s.toString().length() > 0) {
                    if (MyWalletCheckPhoneVerificationCodeActivity.this.hasGettedVerificationCode) {
                        setStartCheckVerificationCodeButtonClickAble(true);
                    }
                }

            }
        });

    }

    protected void initHintTextView() {

        APPApplication app = ((APPApplication) this.getApplication());
        AppStoreInfoBean app_now_login_store_info = null;
        if (app != null) {
            // The phone number comes from the store record that matches the logged-in user's store
            // id.
            app_now_login_store_info = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
        }

        String phone;
        if (app_now_login_store_info == null) {
            phone = "未知号码";
        } else {

            // A store with a blank name is handled like a missing store and gets the placeholder
            // label.
            if (StringUtils.isBlank(app_now_login_store_info.getStoreName())) {
                phone = "未知号码";
            } else {
                phone = app_now_login_store_info.getMobilePhone();
            }
        }

        // The placeholder label has four characters but is not numeric, so it falls through to the
        // generic prompt. Only an all-digit number of at least four characters is masked; for
        // example, 13800001234 puts 1234 in the title.
        if (StringUtils.isEmpty(phone)) {
            inputCodeHintTitleTextView.setText("修改银行卡请输入您账号绑定手机收到的短信验证码");
        } else if (phone.length() < 4) {
            inputCodeHintTitleTextView.setText("修改银行卡请输入您账号绑定手机收到的短信验证码");
        } else if (StringUtils.isNumeric(phone)) {
            phone = phone.substring(phone.length() - 4);
            inputCodeHintTitleTextView.setText("修改银行卡请输入尾号" + phone + "收到的短信验证码");
        } else {
            inputCodeHintTitleTextView.setText("修改银行卡请输入您账号绑定手机收到的短信验证码");
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("短信验证");

        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletCheckPhoneVerificationCodeActivity.this.onBackPressed();
            }
        });
    }

}
