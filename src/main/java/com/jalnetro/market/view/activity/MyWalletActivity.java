/*
 * Shows the wallet summary (this month's and past install fees, purchase account, points and
 * rebates) along with the bound bank card state. initView looks up every view before calling the
 * inherited refreshData. writeWalletDataToPage takes a GsonMyWalletInfoBean, formats the amounts
 * and switches between the bound and unbound card panels. The protected getters read back the text
 * currently displayed, so they return whatever was last written to the page.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletController;

public class MyWalletActivity extends MyWalletController
         {

    private TextView monthInstallFeeTextView;
    private TextView histroyInstallFeeTextView;
    private TextView purchaseAccountTextView;
    private TextView integralCountTextView;
    private TextView rebateCountTextView;
    private TextView yesterdayIncomeTextView;
    private TextView allIncomeTextView;

    private TextView bankCardNumberTextView;
    private TextView myBankCardHintTextView;
    private View notBindBankCardView;
    /**
     * The flag is false only between onResume and the next onPause or onDestroy.
     */
    protected boolean notShowGuideView;
    private View bindedBankCardView;
    private Button goToBindBankCardButton;
    private Button changeBindBankCardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    protected void onPause() {
          notShowGuideView = true;

        super.onPause();
    }

    @Override
    public void onDestroy() {
          notShowGuideView = true;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        notShowGuideView = false;
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();

        notBindBankCardView = findViewById(R.id.not_bind_bank_card_view);
        bindedBankCardView = findViewById(R.id.binded_bank_card_view);
        myBankCardHintTextView = (TextView) findViewById(R.id.my_bank_card_hint_tv);
        bankCardNumberTextView = (TextView) findViewById(R.id.bank_card_number_tv);

        rebateCountTextView = (TextView) findViewById(R.id.tv_rebateCount);
        integralCountTextView = (TextView) findViewById(R.id.tv_integralCount);

        purchaseAccountTextView = (TextView) findViewById(R.id.purchase_account_tv);
        monthInstallFeeTextView = (TextView) findViewById(R.id.month_install_fee_tv);
        histroyInstallFeeTextView = (TextView) findViewById(R.id.histroy_install_fee_tv);

        yesterdayIncomeTextView = (TextView) findViewById(R.id.yesterday_income_tv);
        allIncomeTextView = (TextView) findViewById(R.id.all_income_tv);

        goToBindBankCardButton = (Button) findViewById(R.id.go_to_bind_bank_card);
        changeBindBankCardButton = (Button) findViewById(R.id.change_bind_bank_card_btn);

        // refreshData runs only after every view has been found, because writing wallet data
        // touches all of them.
        refreshData();

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void writeWalletDataToPage(GsonMyWalletInfoBean json) {
        // Money amounts are formatted to two decimal places via getFormattedNumberValue.
        monthInstallFeeTextView.setText(StringUtils.getFormattedNumberValue(json.thisMonthInstallFee, 2, false));
        histroyInstallFeeTextView.setText(StringUtils.getFormattedNumberValue(json.pastInstallFee, 2, false));

        purchaseAccountTextView.setText(StringUtils.getFormattedNumberValue(json.purchaseAccounts, 2, false));

        // Points are shown as the raw value, without number formatting.
        integralCountTextView.setText(String.valueOf(json.point));
        rebateCountTextView.setText(StringUtils.getFormattedNumberValue(json.allRebate, 2, false));

        // 绑定银行卡部分
        if (json.isBindBankCard == 1) {
            String cardNumber = json.cardNumber;
            notBindBankCardView.setVisibility(View.GONE);
            bindedBankCardView.setVisibility(View.VISIBLE);
            // 是否拿到后四位
            if (cardNumber.length() <= 4) {
                myBankCardHintTextView.setText("已绑定尾号" + cardNumber + "的银行卡");
                bankCardNumberTextView.setText("**** **** **** " + cardNumber);
            } else {
                String tmp = cardNumber.substring(cardNumber.length() - 4,
                        cardNumber.length());

                myBankCardHintTextView.setText("已绑定尾号" + tmp + "的银行卡");
                bankCardNumberTextView.setText("**** **** **** " + tmp);
            }

            // Both card buttons start their screens with request code 100. Each call to this
            // method sets a new listener, replacing the previous one.
            changeBindBankCardButton.setOnClickListener(v -> {
                Intent mIntent = new Intent();
                mIntent.setClass(MyWalletActivity.this, MyWalletCheckPhoneVerificationCodeActivity.class);
                startActivityForResult(mIntent, 100);
            });
        }
        // 没有绑定银行卡
        else {
            // In the unbound case the hint falls back to the generic label.
            myBankCardHintTextView.setText("我的银行卡");

            notBindBankCardView.setVisibility(View.VISIBLE);
            bindedBankCardView.setVisibility(View.GONE);

            // 跳转到绑定银行卡的页面
            goToBindBankCardButton.setOnClickListener(v -> {
                Intent mIntent = new Intent();
                mIntent.setClass(MyWalletActivity.this,
                        MyWalletChangeBankcardActivity.class);
                startActivityForResult(mIntent, 100);
            });
        }
    }


    @Override
    protected String getPurchaseAccountBalance() {
        // These getters return the formatted display text, not raw numbers, and an empty string
        // before any data has been written.
        return purchaseAccountTextView.getText().toString();
    }

    @Override
    protected String getMonthInstallFee() {
        return monthInstallFeeTextView.getText().toString();
    }


    @Override
    public String getRebateText() {
        return rebateCountTextView.getText().toString();
    }

    @Override
    public String getIntegralCount() {
        return integralCountTextView.getText().toString();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 标题头
        setToolbarTitle("我的资产");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The navigation arrow behaves the same as the system back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }


}
