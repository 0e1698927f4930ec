/*
 * Shows the available tyre rebate and its income and spending records in a list. The header's
 * amount starts from the count extra and can be replaced through setAvailableRebate. initView
 * inflates the header, sets the title and hint, and copies every label into the matching same-id
 * view of the activity layout. It then attaches the adapter and requests the first page of data.
 */
package com.jalnetro.market.view.wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.adapter.AppendableRebateListViewAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletTireRebateListController;

/**
 * 轮胎返利
 */
@Router(value = "wallet_tire_rebate_list", stringParams = {"count"})
public class MyWalletTireRebateListActivity extends MyWalletTireRebateListController {

    private TextView countTextView, countTextViewInEmptyView;
    private TextView titleTextView, titleTextViewInEmptyView;
    private TextView hintTextView, hintTextViewInEmptyView;

    // Kept as a field, although only initView reads it.
    private View headerView;
    private ListView mListView;
    private AppendableRebateListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_tire_rebate);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.mListView);
        // Inflated with the list only for layout params. It is not attached until addHeaderView,
        // so it is outside the activity's view tree during the lookups below.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, mListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // Because the header is not yet in the list, this lookup finds the layout's own tv_count
        // rather than the header's.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        // A missing, null or blank count extra leaves both amount labels as the layout defines
        // them.
        if (getIntent() != null && getIntent().hasExtra("count") && !StringUtils.isBlank(getIntent().getStringExtra("count"))) {
            String count = getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }
        titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextViewInEmptyView = (TextView) findViewById(R.id.titleTextView);
        // The title is fixed text marking the amount as yuan. The figure itself comes from the
        // count extra or from setAvailableRebate.
        titleTextView.setText("可用返利(元)");
        titleTextViewInEmptyView.setText("可用返利(元)");
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("收支明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("收支明细");
        mListView.addHeaderView(headerView);

        // Passes the activity twice, as context and as the second constructor argument.
        adapter = new AppendableRebateListViewAdapter(this, this);
        mListView.setAdapter(adapter);

        // The first load is requested here, only after the adapter is attached to the list.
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

    // Both copies are updated here. The null checks cover a call before initView.
    @Override
    public void setAvailableRebate(String rebate) {
        if (countTextView != null) {
            countTextView.setText(rebate);
        }
        if (countTextViewInEmptyView != null) {
            countTextViewInEmptyView.setText(rebate);
        }
    }

    // The superclass gets the overscroll container, the wallet empty image and the no-records text
    // from these three overrides.
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_my_wallet_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }
}
