/*
 * Shows order records on two tabbed pages, one for purchase orders and one for dealer shipping
 * invoices. initView adds both fragments to the mListFragment field, binds them with their titles
 * to the pager through TireOrderViewPagerAdapter and attaches the tab strip. onPostCreate sets the
 * toolbar title and a back arrow.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.adapter.TireOrderViewPagerAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;
import com.jalnetro.market.view.fragment.TireDealerInvoiceListFragment;
import com.jalnetro.market.view.fragment.TirePurchaseOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class TireOrdersRecordsActivity extends TireOrdersRecordsController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_orders_records);
    }

    private ViewPager mPage;
    private List<BaseFragment> mListFragment = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();
        final SmartTabLayout mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 covers both pages, so neither fragment is torn down when switching tabs.
        mPage.setOffscreenPageLimit(2);
        mListFragment.add(TirePurchaseOrderListFragment.getInstance(this));
        mListFragment.add(TireDealerInvoiceListFragment.getInstance(this));
        // Titles follow the fragment order: index 0 for purchase orders, index 1 for dealer
        // invoices.
        String[] title = new String[]{"轮胎采购单", "经销商发货单"};
        TireOrderViewPagerAdapter adapter = new TireOrderViewPagerAdapter(getSupportFragmentManager(), mListFragment, title);
        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("报货记录");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {onBackPressed();});
    }

    /**
     * Nested, so other code names it as TireOrdersRecordsActivity.TireOrderState; it declares
     * three constants and no behavior.
     */
    public enum TireOrderState {
        success, quehuo, qita
    }
}
