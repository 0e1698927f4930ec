/*
 * Failure page reached by route with the order number, payment types, ID fields and leftRebate. It
 * shows the remaining rebate and offers to pay again through the controller's
 * showSelectPayTypeDialog.
 */
package com.jalnetro.market.view.tire.specialprice.pay.result.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPaymentTypeEnum;
import com.jalnetro.market.view.tire.specialprice.pay.result.controller.SpecialPriceTirePayFailedController;

/**
 * leftRebate is declared as a double route parameter; all the others are strings.
 */
@Router(value = "special_price_tire_pay_failed",
        stringParams = {"sn", "paymentBelongType", "specialPaymentType", "idNumber", "realName"},
        doubleParams = "leftRebate")
public class SpecialPriceTirePayFailedActivity extends SpecialPriceTirePayFailedController {//支付失败页
    protected Button goOnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_tire_pay_failed);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("抢购失败");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    protected void initView() {
        super.initView();
        TextView moneyInfoTextView = (TextView) findViewById(R.id.money_info_tv);
        // A deposit payment gets no rebate line, so the text is hidden. Every other type shows
        // LEFT_REBATE, formatted to two places by StringUtils.
        if (SPECIAL_PAYMENT_TYPE.equals(SpecialPaymentTypeEnum.paid_deposit.toString())) {
            moneyInfoTextView.setVisibility(View.GONE);
        } else {
            moneyInfoTextView.setVisibility(View.VISIBLE);
            moneyInfoTextView.setText("(剩余可用返利\u00a5" + StringUtils.getFormattedNumberValue(LEFT_REBATE, 2, false) + "）");
        }
        goOnPay = (Button) findViewById(R.id.go_on_pay);
        // The retry button opens the controller's no-argument pay-type dialog.
        goOnPay.setOnClickListener(view -> this.showSelectPayTypeDialog());
    }
}
