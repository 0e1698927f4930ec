/*
 * Shows the failed-purchase screen, reached by route with sn, idNumber, realName and leftRebate.
 * It reuses the special-price failure layout, hides the go-to-cart button and shows the
 * controller's LEFT_REBATE as the remaining usable rebate. "Continue paying" opens the
 * controller's payment-type dialog directly.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.pay;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.controller.UltraSpecialOfferTirePayFailedController;

@Router(value = "ultra_special_offer_pay_failed",
        stringParams = {"sn", "idNumber", "realName"},
        doubleParams = "leftRebate"
)
public class UltraSpecialOfferTirePayFailedActivity extends UltraSpecialOfferTirePayFailedController {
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
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();

        // The shared layout's cart button does not apply to this flow, so it is hidden.
        findViewById(R.id.btn_go_to_cart).setVisibility(View.GONE);

        TextView moneyInfoTextView = (TextView) findViewById(R.id.money_info_tv);
        moneyInfoTextView.setVisibility(View.VISIBLE);
        // LEFT_REBATE is formatted to two decimals, so 12.5 shows as ¥12.50.
        moneyInfoTextView.setText("(剩余可用返利¥" + StringUtils.getFormattedNumberValue(LEFT_REBATE, 2, false) + "）");

        goOnPay = (Button) findViewById(R.id.go_on_pay);
        goOnPay.setOnClickListener(view -> {
            showSelectPayTypeDialog();
        });
    }
}
