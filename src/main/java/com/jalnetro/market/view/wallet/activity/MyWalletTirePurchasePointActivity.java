/*
 * Shows the tyre points balance and the points records in a list. The count extra fills the
 * header's balance label, and the superclass can later replace it through setAvailablePoint.
 * initView inflates the header, fixes the title and hint text, and copies each label into the
 * layout's view with the same id. It then creates the adapter and starts the first load.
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
import com.jalnetro.market.view.wallet.adapter.AppendableIntegralListViewAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletTirePurchasePointController;

/**
 * 轮胎积分
 */
@Router(value = "wallet_tire_purchase_point", stringParams = {"count"})
public class MyWalletTirePurchasePointActivity extends MyWalletTirePurchasePointController {

    // Every label has a header copy and a layout copy under the same id, and both are always
    // written together.
    private TextView countTextView, countTextViewInEmptyView;
    private TextView titleTextView, titleTextViewInEmptyView;
    private TextView hintTextView, hintTextViewInEmptyView;

    private ListView mListView;
    private AppendableIntegralListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_tire_purchase_point);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.mListView);
        // Inflated with the list as parent for its layout params but not attached, so activity
        // lookups below cannot find it yet.
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, mListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // This resolves to the activity layout's tv_count, because the header is added to the list
        // only further down.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        // The balance from the route is shown only when it is non-blank. A later setAvailablePoint
        // call overwrites it either way.
        if (getIntent() != null && getIntent().hasExtra("count") && !StringUtils.isBlank(getIntent().getStringExtra("count"))) {
            String count = getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }
        titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextViewInEmptyView = (TextView) findViewById(R.id.titleTextView);
        // The title and hint are fixed strings, unlike the count, which comes from the intent.
        titleTextView.setText("可用积分");
        titleTextViewInEmptyView.setText("可用积分");
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("积分明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("积分明细");
        mListView.addHeaderView(headerView);

        adapter = new AppendableIntegralListViewAdapter(this, this);
        mListView.setAdapter(adapter);

        // Runs after setAdapter, because refreshData goes straight to the adapter field.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎积分");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        adapter.refreshData();
    }

    @Override
    public void setAvailablePoint(String point) {
        if (countTextView != null) {
            countTextView.setText(point);
        }
        if (countTextViewInEmptyView != null) {
            countTextViewInEmptyView.setText(point);
        }
    }

    // These are the empty-state hooks for the superclass: the overscroll container, the wallet
    // empty image and the no-records hint.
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
