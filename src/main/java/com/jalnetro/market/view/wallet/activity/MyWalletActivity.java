/*
 * Shows the wallet summary page: the layout is set in onCreate, and initView then binds every view
 * field here and calls refreshData. writeWalletDataToPage is the override through which a
 * GsonMyWalletInfoBean reaches the page. It fills the amount and count views and switches between
 * the bound-card and unbound-card panels, and each panel's button opens a routed page for a
 * result. The four getters read text back from the views, so they return whatever was last
 * displayed. notShowGuideView follows the foreground state across resume, pause and destroy.
 */
package com.jalnetro.market.view.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;
import com.jalnetro.market.view.wallet.controller.MyWalletController;

/**
 * 我的钱包
 */
@Router("wallet")
public class MyWalletActivity extends MyWalletController {

    private TextView monthInstallFeeTextView;
    private TextView histroyInstallFeeTextView;
    private TextView purchaseAccountTextView;
    private TextView integralCountTextView;
    private TextView tirePatchCountTextView;
    private TextView rebateCountTextView;

    private View notBindBankCardView;
    private View bindedBankCardView;

    private TextView myBankCardHintTextView;
    private TextView bankCardNumberTextView;

    private Button goToBindBankCardButton;
    private Button changeBindBankCardButton;

    private TextView yesterdayIncomeTextView;
    private TextView allIncomeTextView;


    /**
     * False only while the activity is resumed, and true after pause or destroy; it is protected
     * so subclasses can read it.
     */
    protected boolean notShowGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so the flag is already true while the superclass pause logic
        // runs.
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
        // Cleared before super.onResume so resume-time logic in the superclass sees the page as
        // visible.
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
        tirePatchCountTextView = (TextView) findViewById(R.id.tv_tirePatchCount);
        histroyInstallFeeTextView = (TextView) findViewById(R.id.histroy_install_fee_tv);

        yesterdayIncomeTextView = (TextView) findViewById(R.id.yesterday_income_tv);
        allIncomeTextView = (TextView) findViewById(R.id.all_income_tv);

        goToBindBankCardButton = (Button) findViewById(R.id.go_to_bind_bank_card);
        changeBindBankCardButton = (Button) findViewById(R.id.change_bind_bank_card_btn);

        // Called last, after every field has been assigned, because writeWalletDataToPage writes
        // into these views and would hit unassigned fields if data arrived earlier.
        refreshData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void writeWalletDataToPage(GsonMyWalletInfoBean data) {
        // Money values are formatted to 2 decimals through StringUtils, while point and
        // couponPoint below are shown as plain integers via String.valueOf.
        monthInstallFeeTextView.setText(StringUtils.getFormattedNumberValue(data.thisMonthInstallFee, 2, false));
        histroyInstallFeeTextView.setText(StringUtils.getFormattedNumberValue(data.pastInstallFee, 2, false));
        purchaseAccountTextView.setText(StringUtils.getFormattedNumberValue(data.purchaseAccounts, 2, false));
        integralCountTextView.setText(String.valueOf(data.point));
        tirePatchCountTextView.setText(String.valueOf(data.couponPoint));
        rebateCountTextView.setText(StringUtils.getFormattedNumberValue(data.allRebate, 2, false));

        // Only the value 1 counts as bound, and every other value falls through to the unbound
        // panel.
        if (data.isBindBankCard == 1) {
            String cardNumber = data.cardNumber;
            notBindBankCardView.setVisibility(View.GONE);
            bindedBankCardView.setVisibility(View.VISIBLE);
            // Numbers of up to 4 characters are shown whole, so "12" becomes "**** **** **** 12".
            if (cardNumber.length() <= 4) {
                String hintTitle = "已绑定尾号" + cardNumber + "的银行卡";
                myBankCardHintTextView.setText(hintTitle);
                bankCardNumberTextView.setText("**** **** **** " + cardNumber);
            } else {
                // Keeps the last four characters: for the 16-character "6222021234567890",
                // substring(12, 16) gives "7890".
                String bankcardNumberLast4Digits = cardNumber.substring(cardNumber.length() - 4,
                        cardNumber.length());
                String hintTitle = "已绑定尾号" + bankcardNumberLast4Digits + "的银行卡";
                myBankCardHintTextView.setText(hintTitle);
                bankCardNumberTextView.setText("**** **** **** " + bankcardNumberLast4Digits);
            }
            // The listener is set on every write, replacing the previous one. The result is
            // requested with request code 100.
            changeBindBankCardButton.setOnClickListener(view -> {
                Routers.openForResult(MyWalletActivity.this,
                        RouterUtils.getWalletCheckPhoneVerificationCodeRouterPath(),
                        100);
            });
        } else {
            // Resets the hint text because an earlier bound-state write may have replaced it with
            // the card-tail message.
            myBankCardHintTextView.setText("我的银行卡");
            notBindBankCardView.setVisibility(View.VISIBLE);
            bindedBankCardView.setVisibility(View.GONE);
            goToBindBankCardButton.setOnClickListener(view -> {
                Routers.openForResult(MyWalletActivity.this,
                        RouterUtils.getWalletChangeBankCardRouterPath(null),
                        100);
            });
        }
    }

    /**
     * Returns the formatted display text, not the raw number, so callers get the 2-decimal string
     * written above, or the layout's initial text before the first write.
     */
    @Override
    protected String getPurchaseAccountBalance() {
        return purchaseAccountTextView.getText().toString();
    }

    @Override
    protected String getMonthInstallFee() {
        return monthInstallFeeTextView.getText().toString();
    }

    @Override
    public String getRebateText() {
        return this.rebateCountTextView.getText().toString();
    }

    @Override
    public String getIntegralCount() {
        return integralCountTextView.getText().toString();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Done in onPostCreate so the toolbar from the base class already exists when its title
        // and back arrow are set.
        setToolbarTitle("我的资产");
        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());
    }


}
