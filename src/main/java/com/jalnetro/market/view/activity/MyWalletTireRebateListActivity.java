/*
 * Shows a list of tire rebate entries with a header that holds the available rebate amount.
 * initView builds two copies of the count, title and hint texts: one in a list header and one with
 * the same ids in the activity layout, shown when the list is empty. The starting count comes from
 * the "count" intent extra, and setAvailableRebate later keeps both copies equal. Loading is
 * handed to the adapter, which gets this activity as its second argument.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.controller.MyWalletTireRebateListController;
import com.jalnetro.market.view.adapter.AppendableRebateListViewAdapter;

public class MyWalletTireRebateListActivity extends MyWalletTireRebateListController {
    private ListView mListView;
    private AppendableRebateListViewAdapter adapter;
    private View headerView;
    private TextView countTextView, countTextViewInEmptyView;
    private TextView titleTextView, titleTextViewInEmptyView;
    private TextView hintTextView, hintTextViewInEmptyView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_tire_rebate);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.mListView);

        // Inflating with the list as parent but attachToRoot false gives the header list layout
        // params without attaching it; it is attached by addHeaderView below.
        headerView = LayoutInflater.from(MyWalletTireRebateListActivity.this).inflate(R.layout.headerview_universal_income_point_detail_hint, mListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // headerView is not yet in the list, so this lookup on the activity finds the same-id view
        // in the activity layout, not the header's copy.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        // Without a "count" extra, both count views keep their layout text until
        // setAvailableRebate runs.
        if (getIntent() != null && getIntent().hasExtra("count")) {
            String count = getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }
        titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextViewInEmptyView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("可用返利(元)");
        titleTextViewInEmptyView.setText("可用返利(元)");
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("收支明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("收支明细");

        // The header is added before setAdapter, the order older ListView versions require.
        mListView.addHeaderView(headerView);

        adapter = new AppendableRebateListViewAdapter(MyWalletTireRebateListActivity.this, this);
        mListView.setAdapter(adapter);

        // Must run after the adapter is created, since refreshData dereferences it.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎返利");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        adapter.refreshData();
    }

    @Override
    public void setAvailableRebate(String available_rebate) {
        // Both views are null-checked because this callback can arrive before initView has
        // assigned them.
        if (countTextView != null)
            countTextView.setText(available_rebate);
        if (countTextViewInEmptyView != null)
            countTextViewInEmptyView.setText(available_rebate);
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
