/*
 * Shows the tyre installation fee records for one month, chosen by the year and month route
 * extras, in a list whose adapter loads the rows. onCreate stores those extras in fields. initView
 * builds a list header and writes each header label a second time into the view with the same id
 * in the activity layout, then starts the first load. onPostCreate picks the toolbar title by
 * comparing the requested month with the current one.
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
import com.jalnetro.market.view.wallet.adapter.AppendableMyWalletInstallFeeDetailListViewAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletInstallFeeDetailController;

import java.util.Calendar;

/**
 * 轮胎安装费明细
 */
@Router(value = "wallet_install_fee_detail", stringParams = {"year", "month", "count"})
public class MyWalletInstallFeeDetailActivity extends MyWalletInstallFeeDetailController {

    // Each label exists twice, once in the list header and once under the same id in the activity
    // layout, and every write in this class sets both.
    private TextView countTextView, countTextViewInEmptyView;
    private TextView titleTextView, titleTextViewInEmptyView;
    private TextView hintTextView, hintTextViewInEmptyView;

    private ListView balanceDetailListView;

    private AppendableMyWalletInstallFeeDetailListViewAdapter mMyWalletBalanceDetailListViewAdapter;

    private View headerView;

    // Raw strings from the intent. Either stays null when its extra is absent or the intent is
    // null.
    private String year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_install_fee_detail);
        if (getIntent() != null) {
            year = getIntent().getStringExtra("year");
            month = getIntent().getStringExtra("month");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        balanceDetailListView = (ListView) findViewById(R.id.balance_detail_lv);
        // Inflated against the list so it gets matching layout params, but not attached, so it
        // stays outside the view tree until addHeaderView below.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_universal_income_point_detail_hint, balanceDetailListView, false);
        countTextView = (TextView) headerView.findViewById(R.id.tv_count);
        // This runs before addHeaderView, so the activity-wide lookup finds the layout's own
        // tv_count rather than the header's.
        countTextViewInEmptyView = (TextView) findViewById(R.id.tv_count);
        // The count extra is used only when it is present and non-blank. Otherwise both labels
        // keep the text from the layout.
        if (getIntent() != null && getIntent().hasExtra("count") && !StringUtils.isBlank(getIntent().getStringExtra("count"))) {
            String count = getIntent().getStringExtra("count");
            countTextView.setText(count);
            countTextViewInEmptyView.setText(count);
        }
        titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextViewInEmptyView = (TextView) findViewById(R.id.titleTextView);
        // The current month is used only when both extras are blank. Calendar.MONTH is zero-based,
        // so January (0) shows as 1月. If just one is blank, the else branch joins both values as
        // given.
        if (StringUtils.isBlank(year) && StringUtils.isBlank(month)) {
            Calendar c = Calendar.getInstance();
            titleTextView.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
            titleTextViewInEmptyView.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
        } else {
            titleTextView.setText(year + "年" + month + "月");
            titleTextViewInEmptyView.setText(year + "年" + month + "月");
        }
        hintTextView = (TextView) headerView.findViewById(R.id.hint_tv);
        hintTextView.setText("安装费明细");
        hintTextViewInEmptyView = (TextView) findViewById(R.id.hint_tv);
        hintTextViewInEmptyView.setText("安装费明细");
        balanceDetailListView.addHeaderView(headerView);

        // The adapter gets the same year and month fields, which may still be null at this point.
        mMyWalletBalanceDetailListViewAdapter = new AppendableMyWalletInstallFeeDetailListViewAdapter(this, this, year, month);
        balanceDetailListView.setAdapter(mMyWalletBalanceDetailListViewAdapter);

        // This must follow construction of the adapter, because refreshData calls straight through
        // the mMyWalletBalanceDetailListViewAdapter field.
        refreshData();
    }

    @Override
    public void refreshData() {
        mMyWalletBalanceDetailListViewAdapter.refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The current-period title is chosen when no period was requested, or when the request
        // equals the current year and month compared as strings. String.valueOf adds no leading
        // zero, so month "3" matches March but "03" falls through to 往期轮胎安装费.
        if (!StringUtils.isBlank(year) && !StringUtils.isBlank(month)) {
            Calendar c = Calendar.getInstance();
            if (String.valueOf(c.get(Calendar.YEAR)).equals(year) && String.valueOf(c.get(Calendar.MONTH) + 1).equals(month)) {
                setToolbarTitle("轮胎安装费明细");
            } else {
                setToolbarTitle("往期轮胎安装费");
            }
        } else {
            setToolbarTitle("轮胎安装费明细");
        }
        Toolbar toolbar = getActionBarToolbar();
        // The back arrow only forwards clicks to onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    // These three overrides hand the superclass the overscroll container, the wallet empty image
    // and the no-records text for its empty state.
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
