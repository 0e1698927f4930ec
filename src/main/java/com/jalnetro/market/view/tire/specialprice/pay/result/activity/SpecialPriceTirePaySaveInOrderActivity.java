/*
 * Confirmation page shown after an order is saved, with two exits: the tire order record list, or
 * back to the screen beneath it.
 */
package com.jalnetro.market.view.tire.specialprice.pay.result.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;

@Router(value = "special_price_tire_pay_save_in_order_list")
public class SpecialPriceTirePaySaveInOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_tire_pay_save_in_order_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("订单已保存");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Opens the order record route and then finishes, so going back from the list skips this page.
     */
    public void goToAllTirePurchaseList(View view) {
        Routers.open(this, RouterUtils.getTireOrderRecordRouterPath());
        finish();
    }

    /**
     * Only finishes, which returns to whatever screen sits beneath this one.
     */
    public void goOnPurchase(View view) {
        finish();
    }
}
