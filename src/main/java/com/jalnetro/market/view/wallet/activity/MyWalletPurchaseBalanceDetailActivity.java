/*
 * Shows the purchase account's income and spending records in a list, under a header showing the
 * balance passed in the count extra. onCreate keeps the serialized wallet bean from the data extra
 * in the inherited receicedWalletJson field. initView builds the header, copies its labels into
 * the layout's views with the same ids, and starts the first load through the adapter. The
 * superclass can zero both balance labels through setBalanceZero.
 */
package com.jalnetro.market.view.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.adapter.AppendableMyWalletPurchaseBalanceDetailListViewAdapter;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;
import com.jalnetro.market.view.wallet.controller.MyWalletPurchaseBalanceDetailController;

/**
 * 采购余额明细
 */
@Router(value = "wallet_purchase_balance_detail", stringParams = {"count"})
public class MyWalletPurchaseBalanceDetailActivity extends MyWalletPurchaseBalanceDetailController {

    private TextView countTextView, countTextViewInEmptyView;
    private TextView hintTextView, hintTextViewInEmptyView;

    private AppendableMyWalletPurchaseBalanceDetailListViewAdapter mMyWalletBalanceDetailListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView. The extra must hold a GsonMyWalletInfoBean or be absent,
        // since any other Serializable type makes this cast throw ClassCastException.
        receicedWalletJson = (GsonMyWalletInfoBean) getIntent().getSerializableExtra("data");

        setContentView(R.layout.activity_my_wallet_purchase_balance_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        // The list and header stay local. Only the label views and the adapter are kept as fields,
        // because those are what the later callbacks touch.
        ListView balanceDetailListView = (ListView) findViewById(R.id.balance_detail_lv);
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, balanceDetailListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // Looked up before the header joins the list, so this finds the activity layout's copy,
        // not the header's.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        // A missing or blank count leaves both balance labels with whatever text the layout
        // defines.
        if (getIntent() != null && getIntent().hasExtra("count") && !StringUtils.isBlank(getIntent().getStringExtra("count"))) {
            String count = getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("收支明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("收支明细");
        balanceDetailListView.addHeaderView(headerView);

        // The activity is passed both as context and as the second argument. refreshData below
        // needs this field to be assigned first.
        mMyWalletBalanceDetailListViewAdapter = new AppendableMyWalletPurchaseBalanceDetailListViewAdapter(this, this);
        balanceDetailListView.setAdapter(mMyWalletBalanceDetailListViewAdapter);

        refreshData();
    }

    @Override
    public void refreshData() {
        mMyWalletBalanceDetailListViewAdapter.refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The title is fixed, because this screen takes no period extras to compare.
        setToolbarTitle("采购账户");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    // Writes the literal 0.00 to both balance labels. It depends on initView having assigned both
    // fields.
    @SuppressLint("SetTextI18n")
    @Override
    protected void setBalanceZero() {
        countTextView.setText("0.00");
        countTextViewInEmptyView.setText("0.00");
    }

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
