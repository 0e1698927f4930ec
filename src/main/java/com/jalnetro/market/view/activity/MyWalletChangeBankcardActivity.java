/*
 * Form screen for entering the card holder's name and the bank card number. Edit mode turns on
 * when the page-type extra equals 3. initView binds the two inherited input fields and turns off
 * swipe refresh. The clear methods take a View and empty a field only once it has been bound.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.MyWalletChangeBankcardController;

public class MyWalletChangeBankcardActivity extends MyWalletChangeBankcardController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_change_bankcard);
        // 页面类型为 3 时进入编辑模式
        if (getIntent().getIntExtra(getResources().getString(R.string._intent_key_page_type), -1) == 3) {
            _isEditMode = true;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // 控件绑定
        ownerNameInputEditText = (EditText) findViewById(R.id.owner_name_input_et);
        bankcardInputEditText = (EditText) findViewById(R.id.bankcard_input_et);

        disableSwipeRefresh();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 标题头
        setToolbarTitle("绑定银行卡");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }

    /**
     * The View parameter gives the signature a layout click handler needs. The null check avoids a
     * crash if this runs before initView binds the field.
     */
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
