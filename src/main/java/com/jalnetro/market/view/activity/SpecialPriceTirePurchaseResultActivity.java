/*
 * Shows the result of a special-price tire purchase: onCreate reads the tire name and count from
 * the intent, and initView renders them as one styled line.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.SpecialPriceTirePurchaseResultController;

public class SpecialPriceTirePurchaseResultActivity extends SpecialPriceTirePurchaseResultController {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent, it calls goToPurchaseOrder(null).
        if (getIntent() == null) {
            goToPurchaseOrder(null);
        }
        setContentView(R.layout.activity_special_price_tire_purchase_result);
        tireName = getIntent().getStringExtra("_tire_name_intent_key");
        // A missing count defaults to 0.
        tireCount = getIntent().getIntExtra("_tire_count_intent_key", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tire_name_tv = (TextView) findViewById(R.id.tire_name_tv);
        // Example: name A with count 4 renders as A, an ideographic space, 4 in colour fd8a19,
        // then the unit character 条.
        tire_name_tv.setText(Html.fromHtml(tireName + "\u3000<font color='#fd8a19'>" + tireCount + "</font>条"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
