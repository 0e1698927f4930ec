/*
 * Shows the user's shop orders as five tabs, each an order list fragment in a ViewPager bound to a
 * SmartTabLayout. Each fragment gets its own status number, and setRefresh reloads one tab by
 * position. Tab titles follow list order, so a position must be used for the fragment list and the
 * titles alike.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.controller.AutoSpaceShopOrderListController;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.fragment.AutoSpaceShopOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class AutoSpaceShopOrderListActivity extends AutoSpaceShopOrderListController {

    private static String TAG = AutoSpaceShopOrderListActivity.class.getSimpleName();

    private ViewPager mPage;

    private BaseViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        this.setContentView( R.layout.activity_autospace_shop_order_list );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void initView() {
        super.initView();
        initViewPager();
        disableSwipeRefresh();
    }

    private void initViewPager() {
        SmartTabLayout mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // With five pages, a limit of 5 on each side keeps every tab's fragment alive, which lets
        // setRefresh reach any of them.
        mPage.setOffscreenPageLimit(5);
        // 订单状态按标签顺序排列
        List<Fragment> mListFragment = new ArrayList<Fragment>();
        // The status numbers run 0, 2, 3, 4, 1 to line up with the titles below; the last tab,
        // "已完成", is built with 1.
        mListFragment.add(AutoSpaceShopOrderListFragment.getInstance(this,0,this));
        mListFragment.add(AutoSpaceShopOrderListFragment.getInstance(this,2,this));
        mListFragment.add(AutoSpaceShopOrderListFragment.getInstance(this,3,this));
        mListFragment.add(AutoSpaceShopOrderListFragment.getInstance(this,4,this));
        mListFragment.add(AutoSpaceShopOrderListFragment.getInstance(this,1,this));

        String[] title = {"全部","待付款","待发货","待收货","已完成"};
        adapter = new BaseViewPagerAdapter(getSupportFragmentManager(),mListFragment,title);
        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);

    }

    @Override
    public void setRefresh(int position, boolean isShowRefresh) {
        Log.e(TAG,""+position);
        ((AutoSpaceShopOrderListFragment)adapter.getItem(position)).setController(this);
        ((AutoSpaceShopOrderListFragment)adapter.getItem(position)).refreshData(this,isShowRefresh);
        // Lets the pager pick up changes after the tab's reload.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle( "我的商城订单" );
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon( R.drawable.ic_keyboard_arrow_left_white_36dp );
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
