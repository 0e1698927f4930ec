/*
 * Shows a list of expected or pending points under a header with a period label, a hint title and
 * a total. The layout's empty view holds a second copy of those header fields, and both copies are
 * filled together so the empty state shows the same figures. TYPE, set in getInstance, picks the
 * variant: 0 shows the current year-season string with "预计积分", and 1 shows "累计" with "待审核积分". The
 * adapter receives this fragment and TYPE and starts loading through refreshData. setTimeType and
 * setPoint then update both copies of the header.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListFragmentController;
import com.jalnetro.market.view.adapter.AppendableExpectIntegralListFragmentListViewAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class MyWalletTireExpectIntegralListFragment extends MyWalletTireExpectIntegralListFragmentController {
    private int TYPE;
    private ListView mListView;
    private OverScrollLayout mOverScrollLayout;
    private TextView monthTextView;
    private TextView monthTextViewInEmptyView;
    private TextView hintTitleTextView;
    private TextView hintTitleTextViewInEmptyView;
    private TextView pointTextView;
    private TextView pointTextViewInEmptyView;
    private TextView listViewTitleTextView;
    private TextView listViewTitleTextViewInEmptyView;
    /**
     * TYPE is assigned only here; any value other than 0 or 1 leaves the period and hint texts
     * unset.
     */
    public static MyWalletTireExpectIntegralListFragment getInstance(MyWalletTireExpectIntegralListController controller, int TYPE) {
        MyWalletTireExpectIntegralListFragment mExpectIntegralListThisMonthFragment = new MyWalletTireExpectIntegralListFragment();
        mExpectIntegralListThisMonthFragment.mContext = controller;
        mExpectIntegralListThisMonthFragment.mController = controller;
        mExpectIntegralListThisMonthFragment.TYPE = TYPE;
        return mExpectIntegralListThisMonthFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet_tire_expect_integral_list;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);

        mListView = (ListView) rootView.findViewById(R.id.mListView);

        // The header is inflated with the ListView as parent but not attached, so its layout
        // params apply before addHeaderView adds it.
        if(mController != null) {
            View headerView = LayoutInflater.from(mController).inflate(R.layout.headerview_universal_tire_expect_point_or_rebate_list, mListView, false);
            monthTextView = (TextView) headerView.findViewById(R.id.monthTextView);
            hintTitleTextView = (TextView) headerView.findViewById(R.id.hintTitleTextView);
            pointTextView = (TextView) headerView.findViewById(R.id.pointTextView);
            listViewTitleTextView = (TextView) headerView.findViewById(R.id.listViewTitleTextView);
            listViewTitleTextView.setText("积分明细");
            switch (TYPE) {
                case 0:
                    monthTextView.setText(RemindDateUtils.getCurrentYearSeasonString());
                    hintTitleTextView.setText("预计积分");
                    break;
                case 1:
                    monthTextView.setText("累计");
                    hintTitleTextView.setText("待审核积分");
                    break;
            }
            // the same header views inside the empty view
            monthTextViewInEmptyView = (TextView) rootView.findViewById(R.id.monthTextView);
            hintTitleTextViewInEmptyView = (TextView) rootView.findViewById(R.id.hintTitleTextView);
            pointTextViewInEmptyView = (TextView) rootView.findViewById(R.id.pointTextView);
            listViewTitleTextViewInEmptyView = (TextView) rootView.findViewById(R.id.listViewTitleTextView);
            listViewTitleTextViewInEmptyView.setText("积分明细");
            switch (TYPE) {
                case 0:
                    monthTextViewInEmptyView.setText(RemindDateUtils.getCurrentYearSeasonString());
                    hintTitleTextViewInEmptyView.setText("预计积分");
                    break;
                case 1:
                    monthTextViewInEmptyView.setText("累计");
                    hintTitleTextViewInEmptyView.setText("待审核积分");
                    break;
            }

            // The header is added before setAdapter, the order older ListView implementations
            // require, and refreshData then starts the first load.
            mListView.addHeaderView(headerView);
            adapter = new AppendableExpectIntegralListFragmentListViewAdapter(mController, MyWalletTireExpectIntegralListFragment.this, TYPE);
            mListView.setAdapter(adapter);
            adapter.refreshData();
        }
    }

    /**
     * Only TYPE 0 takes its period label from data, and null becomes an empty string. TYPE 1 keeps
     * "累计".
     */
    @Override
    public void setTimeType(String timeType) {
        if (TYPE == 0) {
            monthTextView.setText(StringUtils.nullStrToEmpty(timeType));
            monthTextViewInEmptyView.setText(StringUtils.nullStrToEmpty(timeType));
        }
    }

    /**
     * A blank value is ignored, so the previously shown total stays.
     */
    @Override
    public void setPoint(String point) {
        if (!StringUtils.isBlank(point)) {
            pointTextView.setText(point);
            pointTextViewInEmptyView.setText(point);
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

    /**
     * The overscroll container is the view reported for the empty-view frame layout.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
