/*
 * Shows expected rebates in two swipeable tabs: this month's expected rebate, and rebate waiting
 * for review. Each tab is a MyWalletTireExpectRebateListFragment created with index 0 or 1. The
 * pager is built in initView, the toolbar title and back arrow are set in onPostCreate, and
 * nothing is written when instance state is saved.
 */
package com.jalnetro.market.view.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.view.wallet.fragment.MyWalletTireExpectRebateListFragment;

import java.util.ArrayList;
import java.util.List;

@Router(value = "wallet_tire_expect_rebate_list")
public class MyWalletTireExpectRebateListActivity extends MyWalletTireExpectRebateListController {

    private SmartTabLayout mTabLayout;
    private ViewPager mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_tire_expect_rebate_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("预计返利");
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
        // There are exactly two pages, so this limit keeps both fragments in memory while the user
        // swipes between them.
        mPage.setOffscreenPageLimit(2);
        // Positions tie fragments to titles: index 0 goes with 本月预计返利 and index 1 with 待审核返利.
        // Reordering one list without the other mislabels the tabs.
        List list = new ArrayList<>();
        list.add(MyWalletTireExpectRebateListFragment.getInstance(this, 0));
        list.add(MyWalletTireExpectRebateListFragment.getInstance(this, 1));
        final String[] str = {"本月预计返利", "待审核返利"};
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), list, str);
        mPage.setAdapter(adapter);
        // Called after the pager has its adapter, since SmartTabLayout reads its tab titles from
        // that adapter.
        mTabLayout.setViewPager(mPage);
    }

    /**
     * The empty body records no state and skips the superclass call, so the lint warning is
     * suppressed and no fragment state is saved to outState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
