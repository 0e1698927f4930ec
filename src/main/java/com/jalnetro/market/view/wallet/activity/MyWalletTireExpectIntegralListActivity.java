/*
 * Shows expected points in two swipeable tabs: this month's expected points, and points waiting
 * for review. Each tab is a MyWalletTireExpectIntegralListFragment created with index 0 or 1.
 * initView wires the pager and the SmartTabLayout, and onPostCreate sets the toolbar title and
 * back navigation.
 */
package com.jalnetro.market.view.wallet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.view.wallet.fragment.MyWalletTireExpectIntegralListFragment;

import java.util.ArrayList;
import java.util.List;

@Router(value = "wallet_tire_expect_integral_list")
public class MyWalletTireExpectIntegralListActivity extends MyWalletTireExpectIntegralListController {

    private SmartTabLayout mTabLayout;
    private ViewPager mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_tire_expect_integral_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("预计积分");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        initViewPager();
    }

    private void initViewPager() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mPage.setOffscreenPageLimit(2);
        // Fragment order must match the titles in str by position: index 0 pairs with 本月预计积分 and
        // index 1 with 待审核积分.
        List list = new ArrayList<>();
        list.add(MyWalletTireExpectIntegralListFragment.getInstance(this, 0));
        list.add(MyWalletTireExpectIntegralListFragment.getInstance(this, 1));
        final String[] str = {"本月预计积分", "待审核积分"};
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), list, str);
        mPage.setAdapter(adapter);
        // This must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(mPage);
    }

    /**
     * Writes nothing to outState and skips super, so neither view nor fragment state goes into the
     * bundle for this screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
