/*
 * Lists purchase-account income and expense records below a header that shows the count passed in
 * by the caller. onCreate stores the wallet bean extra in the inherited receicedWalletJson field.
 * initView builds the header and adapter and starts the first load, and refreshData forwards to
 * that adapter. setBalanceZero overwrites both the header count and its empty-state copy with
 * 0.00.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;
import com.jalnetro.market.controller.MyWalletPurchaseBalanceDetailController;
import com.jalnetro.market.view.adapter.AppendableMyWalletPurchaseBalanceDetailListViewAdapter;

public class MyWalletPurchaseBalanceDetailActivity extends MyWalletPurchaseBalanceDetailController {
    private AppendableMyWalletPurchaseBalanceDetailListViewAdapter mMyWalletBalanceDetailListViewAdapter;
    private TextView countTextView;
    private TextView hintTextView;
    private TextView countTextViewInEmptyView;
    private TextView hintTextViewInEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the "data" extra, if present, to be a GsonMyWalletInfoBean. A missing
        // extra leaves the field null.
        receicedWalletJson = (GsonMyWalletInfoBean) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_my_wallet_purchase_balance_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        ListView balanceDetailListView = (ListView) findViewById(R.id.balance_detail_lv);
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, balanceDetailListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // The header has not joined the list yet, so this lookup finds the layout's empty-state
        // tv_count, not the header's.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        // Without a count extra, both views keep their layout text until setBalanceZero or another
        // update writes them.
        if(getIntent()!=null&&getIntent().hasExtra("count")){
            String count =  getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("收支明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("收支明细");

        balanceDetailListView.addHeaderView(headerView);
        // The adapter takes this activity twice, and refreshData then goes through it, so it must
        // be assigned before the call below.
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
        setToolbarTitle("采购账户");
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void setBalanceZero() {
        // Needs initView to have assigned both views. Zeroing both copies keeps the header and the
        // empty state showing the same balance.
        countTextView.setText("0.00");
        countTextViewInEmptyView.setText("0.00");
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
