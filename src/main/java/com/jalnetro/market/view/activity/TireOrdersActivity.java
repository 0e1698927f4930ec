/*
 * Shows tire purchase orders and switches between the list and a blank placeholder. initView sets
 * the inherited adapter and then calls refreshData, which runs the controller's refresh and then
 * the adapter's. The controller's refreshNoData and refreshHasData hooks are extended to toggle
 * rlBlank against the inherited swipe-refresh layout.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.TireOrdersController;

public class TireOrdersActivity extends TireOrdersController {


    private ListView lvTireOrders;
    private RelativeLayout rlBlank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tireorders);
    }

    @Override
    protected void initView() {
        super.initView();
        lvTireOrders = (ListView) findViewById(R.id.lv_tireorders);
        lvTireOrders.setAdapter(getTireOrdersAdapter());
        // Bound before refreshData so the no-data and has-data hooks find it set when a load
        // result arrives.
        rlBlank = (RelativeLayout) findViewById(R.id.rl_blank);

        refreshData();
    }

    @Override
    public void refreshNoData() {
        super.refreshNoData();
        rlBlank.setVisibility(View.VISIBLE);
        // Hiding the whole swipe-refresh container, not just the list, leaves only the placeholder
        // visible.
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshHasData() {
        super.refreshHasData();
        // Restores the list container and hides the placeholder, reversing refreshNoData.
        rlBlank.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        tireOrdersAdapter.refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎采购单");
        Toolbar mToolBar = getActionBarToolbar();
        mToolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }


}
