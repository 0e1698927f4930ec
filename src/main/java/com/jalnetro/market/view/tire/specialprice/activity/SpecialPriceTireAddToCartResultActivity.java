/*
 * Confirms that a tire was added to the cart, showing the tire name and the quantity passed in the
 * launching intent. The name and count are read in onCreate and rendered in initView. The two
 * public methods that take a View either open the special-price purchase-list route and close this
 * screen, or just close it.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;

@Router("special_price_add_to_cart_result")
public class SpecialPriceTireAddToCartResultActivity extends BaseActivity {

    /**
     * Callers must put the name as a String extra and the count as an int extra under these keys.
     */
    public static final String TIRE_NAME_INTENT_KEY = "_tire_name_intent_key";
    public static final String TIRE_COUNT_INTENT_KEY = "_tire_count_intent_key";

    protected String tireName;
    protected int tireCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            goOnPurchase(null);
        }
        setContentView(R.layout.activity_special_price_tire_add_to_cart_result);
        tireName = getIntent().getStringExtra(TIRE_NAME_INTENT_KEY);
        // A missing count defaults to 0.
        tireCount = getIntent().getIntExtra(TIRE_COUNT_INTENT_KEY, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) this.findViewById(R.id.tire_name_tv)).setText(Html.fromHtml(tireName + "　<font color='#fd8a19'>" + tireCount + "</font>条"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("添加成功");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Finishes after opening the cart, so pressing back from the cart skips this result screen.
     */
    public void goToPurchaseCart(View view) {
        Routers.open(this, RouterUtils.getSpecialPriceTirePurchaseListRouterPath());
        this.finish();
    }

    /**
     * Only closes the screen, returning to the page the user came from.
     */
    public void goOnPurchase(View view) {
        this.finish();
    }
}
