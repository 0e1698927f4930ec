/*
 * Shows tire expected points as two swipeable tabs, this month's expected points and points
 * awaiting review. Each tab is a MyWalletTireExpectIntegralListFragment built with index 0 or 1.
 * initView wires a ViewPager to a SmartTabLayout through BaseViewPagerAdapter. onPostCreate sets
 * the toolbar title and the back arrow.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.fragment.MyWalletTireExpectIntegralListFragment;

import java.util.ArrayList;
import java.util.List;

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
        final Toolbar toolbar = getActionBarToolbar();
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
        // With two pages each has at most one neighbour, so a limit of 2 keeps both fragments
        // alive while swiping.
        mPage.setOffscreenPageLimit(2);
        List<Fragment> mListFragment=new ArrayList<>();
        mListFragment.add(MyWalletTireExpectIntegralListFragment.getInstance(this, 0));
        mListFragment.add(MyWalletTireExpectIntegralListFragment.getInstance(this, 1));

        // Titles pair by position with the fragment list, so they must stay in the same order as
        // indexes 0 and 1.
        String[] title={"本月预计积分","待审核积分"};
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, title);
        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);
    }

    /**
     * Skipping super also skips the fragment manager's saved state. After recreation, initView
     * builds the pages afresh instead of restoring them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }
}
