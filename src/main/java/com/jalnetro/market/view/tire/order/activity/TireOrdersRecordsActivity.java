/*
 * Shows a three-tab pager of tire order lists (purchase orders, balance payments, invoices) and
 * opens on the tab given by the "position" extra. onCreate reads that position before setting the
 * layout, and initView then builds the fragments, the adapter and the tab strip and selects the
 * tab. onPostCreate sets the toolbar title and a back arrow that calls onBackPressed. onPause and
 * onResume share the isPaused flag, so coming back to the screen reloads only the fragment that is
 * currently visible.
 */
package com.jalnetro.market.view.tire.order.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.order.adapter.TireOrderViewPagerAdapter;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.order.fragment.TireDealerInvoiceListFragment;
import com.jalnetro.market.view.tire.order.fragment.TirePurchaseOrderListFragment;
import com.jalnetro.market.view.tire.order.fragment.TireWaitToPayBalanceListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The router maps the "tire_order_record" route to this activity and passes "position" as an int
 * extra, which onCreate reads into intentPosition.
 */
@com.github.mzule.activityrouter.annotation.Router(value = {"tire_order_record"}, intParams = {"position"})

public class TireOrdersRecordsActivity extends TireOrdersRecordsController
{

    public static enum TireOrderState{success,quehuo,qita}

    // Holds the page fragments in tab order, so index i matches titles[i] and pager position i;
    // onResume relies on this to find the visible fragment.
    private List<BaseFragment> mListFragment = new ArrayList<BaseFragment>();


    private ViewPager mPage;
    // Set in onPause and cleared at the end of every onResume, so it is true only while resuming
    // after a pause and never on the first resume after creation.
    private boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Defaults to 0, the purchase-order tab, when the intent has no "position" extra.
        intentPosition =getIntent().getIntExtra("position",0);
        setContentView(R.layout.activity_tire_orders_records);
    }

    @Override
    protected void initView()
    {
        super.initView();
        //设置SmartTabLayout
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);

        // A limit of 2 keeps both neighbours of any page alive, so with three pages all the
        // fragments stay created while the user swipes.
        mPage.setOffscreenPageLimit(2);
        mListFragment.add(TirePurchaseOrderListFragment.getInstance(this));
        mListFragment.add(TireWaitToPayBalanceListFragment.getInstance(this));
        mListFragment.add(TireDealerInvoiceListFragment.getInstance(this));
        String[] titles = {"采购单", "付余款", "发货单"};
        TireOrderViewPagerAdapter pagerAdapter = new TireOrderViewPagerAdapter(getSupportFragmentManager(), mListFragment, titles);
        mPage.setAdapter(pagerAdapter);
        viewPagerTab.setViewPager(mPage);
        // Any exception from the reflective field write is only printed, and setCurrentItem below
        // still selects the requested tab.
        try {
            Field currentItem = mPage.getClass().getField("mCurItem");
            currentItem.setAccessible(true);
            currentItem.setInt(mPage, intentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPage.setCurrentItem(intentPosition);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("我的订单");

        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only update if resuming from a paused state, not if starting
        if (isPaused && mPage != null) {
            int position = mPage.getCurrentItem();
            // The bounds check keeps get(position) from throwing if the pager reports a position
            // beyond the fragment list.
            if (!CollectionUtils.isEmpty(mListFragment) && mListFragment.size() > position) {
                // Refresh the display
                BaseFragment baseFragment = mListFragment.get(position);
                // Each fragment type is cast separately because refreshData is called on the
                // concrete fragment classes, not on BaseFragment.
                if (baseFragment instanceof TirePurchaseOrderListFragment) {
                    ((TirePurchaseOrderListFragment)baseFragment).refreshData();
                } else if (baseFragment instanceof TireWaitToPayBalanceListFragment){
                    ((TireWaitToPayBalanceListFragment)baseFragment).refreshData();
                } else if (baseFragment instanceof TireDealerInvoiceListFragment){
                    ((TireDealerInvoiceListFragment)baseFragment).refreshData();
                }
            }
        }
        isPaused = false;
    }
}
