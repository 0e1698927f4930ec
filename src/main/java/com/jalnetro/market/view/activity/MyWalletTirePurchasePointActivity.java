/*
 * Shows available tire points in a list header and the point records below it, and writes the same
 * count, title and hint into the layout's empty-state views. initView builds the header and an
 * AppendableIntegralListViewAdapter, then starts the first load, and refreshData forwards to that
 * adapter. setAvailablePoint later overwrites the count in both places, so a reported balance
 * replaces the count extra passed in by the caller.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.controller.MyWalletTirePurchasePointController;
import com.jalnetro.market.view.adapter.AppendableIntegralListViewAdapter;

public class MyWalletTirePurchasePointActivity extends MyWalletTirePurchasePointController {
    private ListView mListView;
    private TextView countTextView;
    private TextView titleTextView;
    private TextView hintTextView;
    private AppendableIntegralListViewAdapter adapter;
    private TextView countTextViewInEmptyView;
    private TextView titleTextViewInEmptyView;
    private TextView hintTextViewInEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_tire_purchase_point);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.mListView);
        // Not attached on inflation, so the header joins mListView only through addHeaderView
        // below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, mListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // Looked up before the header is added, so the activity lookup returns the layout's
        // empty-state tv_count rather than the header's.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        if(getIntent()!=null&&getIntent().hasExtra("count")){
            String count =  getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }

        titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextViewInEmptyView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("可用积分");
        titleTextViewInEmptyView.setText("可用积分");

        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("积分明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("积分明细");

        mListView.addHeaderView(headerView);
        // The adapter must be assigned before refreshData below, because that method dereferences
        // it.
        adapter = new AppendableIntegralListViewAdapter(this, this);
        mListView.setAdapter(adapter);
        refreshData();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎积分");
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        adapter.refreshData();
    }

    @Override
    public void setAvailablePoint(String available_point) {
        // Each view is null-checked because this can run before initView has looked the views up.
        // A value arriving that early is dropped, not stored for later.
        if(countTextView!=null) {
            countTextView.setText(available_point);
        }
        if(countTextViewInEmptyView !=null) {
            countTextViewInEmptyView.setText(available_point);
        }
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_my_wallet_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }
}
