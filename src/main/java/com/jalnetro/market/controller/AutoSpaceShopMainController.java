/*
 * Base activity that seeds the menu's shopping cart badge count from a stored preference.
 */
package com.jalnetro.market.controller;

import android.os.Bundle;

import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.view.activity.BaseShowShoppingCartCountMenuActivity;

public abstract class AutoSpaceShopMainController extends BaseShowShoppingCartCountMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 0 when no count is stored; the cast requires the stored value to be an
        // Integer.
        toWriteToMenuShoppingCartCount = (int) SPUtils.get(this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
    }


}
