/*
 * Shows available rebates with the total amount above the list. initView binds the views, shows an
 * amount passed as the "count" intent extra, attaches an appendable adapter and calls refreshData.
 * refreshData refreshes the controller and then the adapter. setAvailableRebate overrides a
 * controller callback and replaces the amount text when a value arrives.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.RebateListController;
import com.jalnetro.market.view.adapter.AppendableRebateListViewAdapter;

public class RebateListActivity extends RebateListController implements View.OnClickListener {

    private ListView mListView;

    private TextView tv_count;
    private TextView tv_name;

    private AppendableRebateListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebatelist);
    }



    @Override
    protected void initView() {
        super.initView();

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        mListView = (ListView) findViewById(R.id.mListView);

        // The extra is optional; without it the count view keeps its layout text until
        // setAvailableRebate runs. An extra stored as a non-string type reads as null and shows "¥
        // null".
        if(getIntent()!=null&& getIntent().hasExtra("count")) {
            tv_count.setText("¥ " + getIntent().getStringExtra("count"));
        }

        adapter = new AppendableRebateListViewAdapter(this,this);

        mListView.setAdapter(adapter);

        refreshData();
    }

    /**
     * Clicks delivered here are ignored.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void refreshData() {
        super.refreshData();
        adapter.refreshData();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("可用返利");
        Toolbar mToolBar = getActionBarToolbar();
        mToolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void setAvailableRebate(String available_rebate) {
        // Guards against a call that arrives before initView has bound tv_count; such a value is
        // dropped, not kept for later.
        if(tv_count!=null)
        tv_count.setText("¥ "+available_rebate);
    }

}
