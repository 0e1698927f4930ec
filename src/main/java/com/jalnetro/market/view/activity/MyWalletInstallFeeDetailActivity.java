/*
 * Shows one month's tire installation fee records in a list, with a header holding the count,
 * month title and hint, and writes the same texts into the layout's empty-state views. onCreate
 * reads the optional year and month extras. initView builds the header and an adapter for that
 * month, then starts the first load. onPostCreate picks the toolbar title by comparing those
 * extras with the current month. refreshData forwards to the adapter built in initView.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.controller.MyWalletInstallFeeDetailController;
import com.jalnetro.market.view.adapter.AppendableMyWalletInstallFeeDetailListViewAdapter;

import java.util.Calendar;

public class MyWalletInstallFeeDetailActivity extends MyWalletInstallFeeDetailController {
    private AppendableMyWalletInstallFeeDetailListViewAdapter mMyWalletBalanceDetailListViewAdapter;
    private ListView balanceDetailListView;
    private View headerView;
    private TextView countTextView;
    private TextView titleTextView;
    private TextView hintTextView;
    private TextView countTextViewInEmptyView;
    private TextView titleTextViewInEmptyView;
    private TextView hintTextViewInEmptyView;
    private String year;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_install_fee_detail);
        // Year and month stay null when absent, and the title and toolbar logic then fall back to
        // the current month.
        if(getIntent()!=null){
            year = getIntent().getStringExtra("year");
            month = getIntent().getStringExtra("month");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        balanceDetailListView = (ListView) findViewById(R.id.balance_detail_lv);
        // Inflated with the list as parent but not attached, so its layout params suit the list
        // while it still has to be added with addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, balanceDetailListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // The header is not yet added to the list here, so this activity lookup returns the
        // layout's own tv_count, the copy shown when the list is empty.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        if(getIntent()!=null&&getIntent().hasExtra("count")){
            String count =  getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }

        titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextViewInEmptyView = (TextView) findViewById(R.id.titleTextView);
        // The current month is used only when both extras are blank. Calendar.MONTH is zero-based,
        // so January (0) is printed as 1月.
        if(StringUtils.isBlank(year)&&StringUtils.isBlank(month)){
            Calendar c = Calendar.getInstance();
            titleTextView.setText(c.get(Calendar.YEAR)+"年"+ (c.get(Calendar.MONTH)+1)+"月");
            titleTextViewInEmptyView.setText(c.get(Calendar.YEAR)+"年"+ (c.get(Calendar.MONTH)+1)+"月");
        }else {
            titleTextView.setText(year+"年"+month+"月");
            titleTextViewInEmptyView.setText(year+"年"+month+"月");
        }
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("安装费明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("安装费明细");

        balanceDetailListView.addHeaderView(headerView);
        // The adapter gets the same year and month, so the rows match the month in the title.
        mMyWalletBalanceDetailListViewAdapter = new AppendableMyWalletInstallFeeDetailListViewAdapter(this, this,year,month);
        balanceDetailListView.setAdapter(mMyWalletBalanceDetailListViewAdapter);
        // refreshData dereferences the adapter, so the first load can only start after the line
        // above.
        refreshData();
    }


    @Override
    public void refreshData() {
        mMyWalletBalanceDetailListViewAdapter.refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(!StringUtils.isBlank(year)&&!StringUtils.isBlank(month)) {
            Calendar c = Calendar.getInstance();
            // The match is by string, so the extras must be unpadded: a month of "03" never equals
            // String.valueOf(3), which is "3", and so it gets the past-period title.
            if(String.valueOf(c.get(Calendar.YEAR)).equals(year)&&String.valueOf(c.get(Calendar.MONTH)+1).equals(month)){
                setToolbarTitle("轮胎安装费明细");
            }else{
                setToolbarTitle("往期轮胎安装费");
            }
        }else{
            setToolbarTitle("轮胎安装费明细");
        }
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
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
