/*
 * Shows the user's shop orders as five swipeable tabs, each an order-list fragment built with its
 * own status code and paired by position with a tab title. onCreate sets the layout, initView
 * builds the pager and tabs, and onPostCreate sets up the toolbar. setRefresh forwards a refresh
 * request to the fragment at a given tab position.
 */
package com.jalnetro.market.view.shop.order.list;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListController;
import com.jalnetro.market.view.shop.order.list.fragment.AutoSpaceShopOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity router can open this screen by this route name.
 */
@Router("auto_space_shop_order_list")
public class AutoSpaceShopOrderListActivity extends
        AutoSpaceShopOrderListController {
    private static String TAG = "AutoSpaceShopOrderListActivity";
    private ViewPager mPage;
    private BaseViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_order_list);
    }

    protected void initView() {
        super.initView();
        initViewPager();
        disableSwipeRefresh();
    }

    private void initViewPager() {
        SmartTabLayout smarttab = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // A limit of 5 keeps every page within five positions of the current one, so all five
        // fragments stay attached when the user switches tabs.
        mPage.setOffscreenPageLimit(5);
        List fragments = new ArrayList<>();
        fragments.add(AutoSpaceShopOrderListFragment.getInstance(this, 0, this));
        fragments.add(AutoSpaceShopOrderListFragment.getInstance(this, 2, this));
        fragments.add(AutoSpaceShopOrderListFragment.getInstance(this, 3, this));
        fragments.add(AutoSpaceShopOrderListFragment.getInstance(this, 4, this));
        // The status codes run 0, 2, 3, 4, 1 rather than in numeric order, so a tab's position is
        // not its code.
        fragments.add(AutoSpaceShopOrderListFragment.getInstance(this, 1, this));
        // Each title matches the fragment at the same position, so "已完成" sits at position 4 with
        // code 1.
        String[] titles = {"全部", "待付款", "待发货", "待收货", "已完成"};
        adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mPage.setAdapter(adapter);
        smarttab.setViewPager(mPage);
    }

    @Override
    public void setRefresh(int index, boolean show) {
        Log.e(TAG, index + "");
        ((AutoSpaceShopOrderListFragment) adapter.getItem(index)).setController(this);
        ((AutoSpaceShopOrderListFragment) adapter.getItem(index)).refreshData(AutoSpaceShopOrderListActivity.this, show);
        adapter.notifyDataSetChanged();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("我的商城订单");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((View view) -> {
            onBackPressed();
        });
    }


    /**
     * Because super is not called, the framework's default saving of view and fragment state is
     * skipped as well.
     */
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }
}
