/*
 * Shows a detail list together with a total value. The total first comes from the intent's count
 * extra and is later replaced through setEstimatePoint. initView binds the views, attaches
 * AppendableWillIntegralListViewAdapter and calls refreshData, which runs the controller's refresh
 * and then the adapter's. onPostCreate reveals the name label and sets the title and the back
 * arrow.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.WillIntegralListActivityController;
import com.jalnetro.market.view.adapter.AppendableWillIntegralListViewAdapter;

public class WillIntegralListActivity extends WillIntegralListActivityController {

    private ListView mListView;
    private TextView tv_count;
    private TextView tv_name;
    private AppendableWillIntegralListViewAdapter adapter;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_willintegrallist);
    }

    @Override
    protected void initView() {
        super.initView();

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        mListView = (ListView) findViewById(R.id.mListView);

        // Shows the count extra as given until setEstimatePoint overwrites it.
        if (getIntent() != null && getIntent().hasExtra("count")) {
            tv_count.setText(getIntent().getStringExtra("count"));
        }
        // Receives this activity twice, once as context and once as its second argument.
        adapter = new AppendableWillIntegralListViewAdapter(this, this);
        mListView.setAdapter(adapter);
        Log.e("getCount",adapter.getCount() + "");
        // Loads the first data right after the adapter is attached, so the list has an adapter
        // before its rows arrive.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        tv_name.setVisibility(View.VISIBLE);
        setToolbarTitle("明细表");
        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        // The inherited refresh runs first, and then the adapter reloads its rows.
        super.refreshData();
        adapter.refreshData();
    }

    @Override
    public void setEstimatePoint(String estimate_point) {
        // Replaces whatever the intent extra put in the label with the value passed in.
        tv_count.setText(estimate_point);
    }
}
