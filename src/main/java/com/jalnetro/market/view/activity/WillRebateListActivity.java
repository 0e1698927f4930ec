/*
 * Shows a detail list together with a total amount prefixed by "¥ ". The amount first comes from
 * the intent's count extra, unformatted, and is later replaced by setEstimateRebate, which formats
 * a double through StringUtils. initView binds the views, attaches
 * AppendableWillRebateListViewAdapter and calls refreshData, which runs the controller's refresh
 * and then the adapter's. onPostCreate sets the title and a back arrow that calls onBackPressed.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.WillRebateListController;
import com.jalnetro.market.view.adapter.AppendableWillRebateListViewAdapter;

public class WillRebateListActivity extends WillRebateListController implements View.OnClickListener {


    private ListView mListView;
    private TextView tv_count;
    private AppendableWillRebateListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_willrebatelist);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        super.initView();

        tv_count = (TextView) findViewById(R.id.tv_count);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView = (ListView) findViewById(R.id.mListView);
        if (getIntent()!= null && getIntent().hasExtra("count")){
            // The extra is shown after the currency sign exactly as received, until
            // setEstimateRebate replaces it.
            tv_count.setText("¥ " +getIntent().getStringExtra("count"));
        }
        // Receives this activity twice, once as context and once as its second argument.
        adapter = new AppendableWillRebateListViewAdapter(this, this);
        mListView.setAdapter(adapter);
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("明细表");
        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Runs after the inherited refresh so that the adapter reloads its rows too.
        adapter.refreshData();
    }

    @Override
    public void setEstimateRebate(double estimate_rebate) {
        // The value goes through StringUtils.getFormattedNumberValue with arguments 2 and false,
        // and then the currency sign is prepended.
        tv_count.setText("¥ " + StringUtils.getFormattedNumberValue(estimate_rebate,2,false));
    }

}
