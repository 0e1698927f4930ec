/*
 * Shows the expected-rebate list in one of two modes inside a pull-to-refresh layout. It has the
 * same structure as the points fragment but uses money labels, a year-month period and a numeric
 * total. getInstance records the host activity and the mode. initView labels a list header and the
 * empty view's copy of it, attaches the adapter and starts its load. setPoint and setTimeType then
 * keep both copies in step, so the figures stay visible whether or not the list has rows.
 */
package com.jalnetro.market.view.wallet.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.adapter.AppendableExpectRebateListFragmentListViewAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class MyWalletTireExpectRebateListFragment extends MyWalletTireExpectRebateListFragmentController {

    private ListView mListView;
    private TextView monthTextView;
    private TextView hintTitleTextView;
    private TextView pointTextView;
    private TextView listViewTitleTextView;

    private TextView monthTextViewInEmptyView;
    private TextView hintTitleTextViewInEmptyView;
    private TextView pointTextViewInEmptyView;
    private TextView listViewTitleTextViewInEmptyView;
    private OverScrollLayout mOverScrollLayout;
    /**
     * Mode 0 shows the current year-month with the expected-rebate title, and mode 1 shows a
     * cumulative label with the pending-review title. Other values leave the layout text. The
     * adapter also receives it.
     */
    private int TYPE;

    /**
     * Fields are assigned directly, not through fragment arguments, so mController and TYPE are
     * set only for instances built by this method.
     */
    public static MyWalletTireExpectRebateListFragment getInstance(MyWalletTireExpectRebateListController mContext,
                                                                   int type) {
        MyWalletTireExpectRebateListFragment fragment = new MyWalletTireExpectRebateListFragment();
        fragment.mContext = mContext;
        fragment.mController = mContext;
        fragment.TYPE = type;
        return fragment;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void initView(View view) {
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        mListView = (ListView) view.findViewById(R.id.mListView);
        // Without a host activity the header can't be inflated and no adapter is made, so setup
        // ends after the two lookups.
        if (mController == null) {
            return;
        }
        // attachToRoot false means the header only takes the list's layout params; addHeaderView
        // attaches it below.
        View topView = LayoutInflater.from(mController).inflate(R.layout.headerview_universal_tire_expect_point_or_rebate_list, mListView, false);
        monthTextView = (TextView) topView.findViewById(R.id.monthTextView);
        hintTitleTextView = (TextView) topView.findViewById(R.id.hintTitleTextView);
        pointTextView = (TextView) topView.findViewById(R.id.pointTextView);
        listViewTitleTextView = (TextView) topView.findViewById(R.id.listViewTitleTextView);
        listViewTitleTextView.setText("返利明细");
        switch (TYPE) {
            case 0:
                monthTextView.setText(RemindDateUtils.getCurrentYearMonthString());
                hintTitleTextView.setText("预计返利(元)");
                break;
            case 1:
                monthTextView.setText("累计");
                hintTitleTextView.setText("待审核返利(元)");
                break;
        }

        // These ids resolve in the fragment layout, whose copy of the header is what the empty
        // view shows.
        monthTextViewInEmptyView = (TextView) view.findViewById(R.id.monthTextView);
        hintTitleTextViewInEmptyView = (TextView) view.findViewById(R.id.hintTitleTextView);
        pointTextViewInEmptyView = (TextView) view.findViewById(R.id.pointTextView);
        listViewTitleTextViewInEmptyView = (TextView) view.findViewById(R.id.listViewTitleTextView);
        listViewTitleTextViewInEmptyView.setText("返利明细");
        switch (TYPE) {
            case 0:
                monthTextViewInEmptyView.setText(RemindDateUtils.getCurrentYearMonthString());
                hintTitleTextViewInEmptyView.setText("预计返利(元)");
                break;
            case 1:
                monthTextViewInEmptyView.setText("累计");
                hintTitleTextViewInEmptyView.setText("待审核返利(元)");
                break;
        }
        mListView.addHeaderView(topView);
        adapter = new AppendableExpectRebateListFragmentListViewAdapter(mController, this, TYPE);
        mListView.setAdapter(adapter);
        // The first load starts only after both header copies are labelled and the adapter is on
        // the list.
        adapter.refreshData();
    }

    @Override
    public void setTimeType(String timeType) {
        // Blank values are skipped, which keeps the year-month default, and mode 1 keeps its
        // cumulative label whatever is passed.
        if (TYPE == 0 && !StringUtils.isBlank(timeType)) {
            monthTextView.setText(StringUtils.nullStrToEmpty(timeType));
            monthTextViewInEmptyView.setText(StringUtils.nullStrToEmpty(timeType));
        }
    }

    @Override
    public void setPoint(Double point) {
        // Both copies get the same text, formatted with 2 as the second argument; appending an
        // empty string gives setText a String whatever type the formatter returns.
        pointTextView.setText(StringUtils.getFormattedNumberValue(point, 2, false) + "");
        pointTextViewInEmptyView.setText(StringUtils.getFormattedNumberValue(point, 2, false) + "");
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_my_wallet_tire_rebate_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet_tire_expect_rebate_list;
    }
}
