/*
 * Provides the page for entering a bank card owner name and card number. The controller declares
 * the input fields and the _isEditMode flag, and this activity fills them in. A routed pageType of
 * 3 turns on edit mode during onCreate. The two public clear methods take a View so they can be
 * used as click handlers for emptying each input.
 */
package com.jalnetro.market.view.wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.fragment.MyWalletChangeBankcardController;

@Router(value = {"change_bank_card"}, intParams = {"pageType"})
public class MyWalletChangeBankcardActivity extends MyWalletChangeBankcardController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_change_bankcard);

        // A missing pageType reads as -1, so only an explicit 3 sets edit mode, and nothing here
        // sets it back to false.
        if (getIntent().getIntExtra("pageType", -1) == 3) {
            _isEditMode = true;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ownerNameInputEditText = (EditText) findViewById(R.id.owner_name_input_et);
        bankcardInputEditText = (EditText) findViewById(R.id.bankcard_input_et);
        // Turns off swipe-to-refresh for this form.
        disableSwipeRefresh();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("绑定银行卡");
        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());
    }

    // The null check covers a click that arrives before initView has assigned the field.
    public void clearOwnerNameInputEditText(View view) {
        if (ownerNameInputEditText != null) {
            ownerNameInputEditText.setText("");
        }
    }

    public void clearBankCardInputEditText(View view) {
        if (bankcardInputEditText != null) {
            bankcardInputEditText.setText("");
        }
    }
}
