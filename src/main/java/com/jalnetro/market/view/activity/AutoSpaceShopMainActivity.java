/*
 * Hosts the shop's main fragment in the layout's fragment container and opens the shopping cart
 * activity when gotoShoppingCart is called.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.AutoSpaceShopMainController;
import com.jalnetro.market.view.fragment.AutoSpaceShopMainFragment;

public class AutoSpaceShopMainActivity extends AutoSpaceShopMainController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_main);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void gotoShoppingCart() {
        startActivity(new Intent(this,AutoSpaceShopShoppingCartActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        //切换Fragment
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        AutoSpaceShopMainFragment mAutoSpaceShopMainFragment = AutoSpaceShopMainFragment.getInstance(this);

        // replace rather than add, so running initView again swaps in a new fragment instead of
        // stacking a second copy.
        fragmentTransaction.replace(R.id.fragment_container, mAutoSpaceShopMainFragment);
        fragmentTransaction.show(mAutoSpaceShopMainFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
