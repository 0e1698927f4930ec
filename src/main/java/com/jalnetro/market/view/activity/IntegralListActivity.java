/*
 * Shows the list of available points, with the balance passed in by the launching screen shown as
 * the header count. The adapter is built with this activity and loads its own rows. refreshData
 * chains the controller's refresh with the adapter's, and setAvailablePoint lets the controller
 * replace the header value later.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.IntegralListActivityController;
import com.jalnetro.market.view.adapter.AppendableIntegralListViewAdapter;

/**
 * 可用积分列表
 *
 */
public class IntegralListActivity extends IntegralListActivityController {
    private ListView mListView;
    private TextView tv_count;
    private AppendableIntegralListViewAdapter adapter;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrallist);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_count = (TextView) findViewById(R.id.tv_count);

        mListView = (ListView) findViewById(R.id.mListView);
        // The header first shows the "count" extra from the caller, before any data is loaded.
        if (getIntent() != null && getIntent().hasExtra("count")) {
            tv_count.setText(getIntent().getStringExtra("count"));
            LogUtils.e(getIntent().getStringExtra("count"));
        }
        adapter = new AppendableIntegralListViewAdapter(this, this);
        mListView.setAdapter(adapter);
        refreshData();
        Log.e("getCount", adapter.getCount() + "");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("可用积分");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The adapter reloads its rows after the controller has run its own refresh logic.
        adapter.refreshData();

    }

    @Override
    public void setAvailablePoint(String available_point) {
        // The null check covers a call made before initView has found the header view.
        if (tv_count != null) {
            tv_count.setText(available_point);
        }
    }
}
