/*
 * Shows a list of expected rebates inside a wallet screen, driven by a controller that also serves
 * as the context. getInstance stores the controller and a TYPE flag, and initView then builds a
 * list header and fills a second, matching set of labels taken from the root layout. It then
 * attaches an adapter and asks it to refresh. The adapter and controller later call setTimeType
 * and setPoint, which write to both label sets so they show the same values.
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
import com.jalnetro.market.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.controller.MyWalletTireExpectRebateListFragmentController;
import com.jalnetro.market.view.adapter.AppendableExpectRebateListFragmentListViewAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class MyWalletTireExpectRebateListFragment extends MyWalletTireExpectRebateListFragmentController {

    private OverScrollLayout mOverScrollLayout;
    private ListView mListView;

    private TextView monthTextView;
    private TextView hintTitleTextView;
    private TextView pointTextView;
    private TextView listViewTitleTextView;

    private TextView monthTextViewInEmptyView;
    private TextView hintTitleTextViewInEmptyView;
    private TextView pointTextViewInEmptyView;
    private TextView listViewTitleTextViewInEmptyView;

    /**
     * Selects the label set: 0 uses a current-period date label, 1 uses a cumulative label, and
     * any other value leaves the layout's default texts.
     */
    private int TYPE;

    /**
     * The controller is assigned to both mContext and mController, so the fragment and the adapter
     * share one object. TYPE must be set here, before initView reads it.
     */
    public static MyWalletTireExpectRebateListFragment getInstance(MyWalletTireExpectRebateListController controller, int TYPE) {
        MyWalletTireExpectRebateListFragment mExpectRebateListFragment = new MyWalletTireExpectRebateListFragment();
        mExpectRebateListFragment.mContext = controller;
        mExpectRebateListFragment.mController = controller;
        mExpectRebateListFragment.TYPE = TYPE;
        return mExpectRebateListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet_tire_expect_rebate_list;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mOverScrollLayout = rootView.findViewById(R.id.overscroll);
        mListView = rootView.findViewById(R.id.mListView);

        // The header, the labels and the adapter are only created when a controller is present.
        // Without one, the list stays without an adapter.
        if (mController != null) {
            // Passing the list as parent with attachToRoot false gives the header list-compatible
            // layout params without adding it twice.
            View headerView = LayoutInflater.from(mController).inflate(R.layout.headerview_universal_tire_expect_point_or_rebate_list, mListView, false);
            monthTextView = headerView.findViewById(R.id.monthTextView);
            hintTitleTextView = headerView.findViewById(R.id.hintTitleTextView);
            pointTextView = headerView.findViewById(R.id.pointTextView);
            listViewTitleTextView = headerView.findViewById(R.id.listViewTitleTextView);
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

            // These lookups search rootView rather than the header, so they find a separate set of
            // views with the same ids.
            monthTextViewInEmptyView = rootView.findViewById(R.id.monthTextView);
            hintTitleTextViewInEmptyView = rootView.findViewById(R.id.hintTitleTextView);
            pointTextViewInEmptyView = rootView.findViewById(R.id.pointTextView);
            listViewTitleTextViewInEmptyView = rootView.findViewById(R.id.listViewTitleTextView);
            listViewTitleTextViewInEmptyView.setText("返利明细");

            switch (TYPE) {
                case 0:
                    // For TYPE 0 this label is set from a year-season string, while the header
                    // label above uses a year-month string.
                    monthTextViewInEmptyView.setText(RemindDateUtils.getCurrentYearSeasonString());
                    hintTitleTextViewInEmptyView.setText("预计返利(元)");
                    break;
                case 1:
                    monthTextViewInEmptyView.setText("累计");
                    hintTitleTextViewInEmptyView.setText("待审核返利(元)");
                    break;
            }

            // The header is added before setAdapter, which older ListView versions require.
            mListView.addHeaderView(headerView);
            adapter = new AppendableExpectRebateListFragmentListViewAdapter(mController, this, TYPE);
            mListView.setAdapter(adapter);

            // Starts the first load once the adapter is attached.
            adapter.refreshData();
        }
    }

    @Override
    public void setTimeType(String timeType) {
        // Only TYPE 0 replaces the month label. A blank timeType is ignored, so the label set in
        // initView stays in place.
        if (TYPE == 0) {
            if (!StringUtils.isBlank(timeType)) {
                monthTextView.setText(StringUtils.nullStrToEmpty(timeType));
                monthTextViewInEmptyView.setText(StringUtils.nullStrToEmpty(timeType));
            }
        }
    }

    @Override
    public void setPoint(Double point) {
        // The same formatting with 2 as the precision is applied to both labels, so the header and
        // the empty view show the same total.
        pointTextView.setText(StringUtils.getFormattedNumberValue(point, 2, false));
        pointTextViewInEmptyView.setText(StringUtils.getFormattedNumberValue(point, 2, false));
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_my_wallet_tire_rebate_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // Returns the overscroll container that wraps the list, as the view tied to the empty
        // state.
        return mOverScrollLayout;
    }
}
