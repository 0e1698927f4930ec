/*
 * Shows the expected-points list in one of two modes, inside a pull-to-refresh layout. The list
 * has a header, and the empty view holds a matching copy of it. getInstance sets the host activity
 * and the mode. initView labels both header copies for that mode, attaches the adapter and starts
 * its first load. setPoint and setTimeType then write the total and the period into both copies,
 * so the figures read the same whether the list or the empty view is showing.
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
import com.jalnetro.market.view.wallet.adapter.AppendableExpectIntegralListFragmentListViewAdapter;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class MyWalletTireExpectIntegralListFragment extends MyWalletTireExpectIntegralListFragmentController {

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
     * Mode set in getInstance: 0 shows the current year-season with the expected-points title, and
     * 1 shows a cumulative label with the pending-review title. Other values leave the layout
     * text. The adapter also receives it.
     */
    private int TYPE;


    /**
     * Fields are assigned directly rather than through fragment arguments, so an instance made any
     * other way keeps mController null and initView skips the header and adapter setup.
     */
    public static MyWalletTireExpectIntegralListFragment getInstance(MyWalletTireExpectIntegralListController mContext,
                                                                     int type) {
        MyWalletTireExpectIntegralListFragment fragment = new MyWalletTireExpectIntegralListFragment();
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
        // Returns before inflating, because the header and the adapter both need the host
        // activity.
        if (mController == null) {
            return;
        }
        // With the list as parent and attachToRoot false, the header gets list layout params
        // without being attached; addHeaderView attaches it below.
        View topView = LayoutInflater.from(mController).inflate(R.layout.headerview_universal_tire_expect_point_or_rebate_list, mListView, false);
        monthTextView = (TextView) topView.findViewById(R.id.monthTextView);
        hintTitleTextView = (TextView) topView.findViewById(R.id.hintTitleTextView);
        pointTextView = (TextView) topView.findViewById(R.id.pointTextView);
        listViewTitleTextView = (TextView) topView.findViewById(R.id.listViewTitleTextView);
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
        // The same ids resolve here in the fragment's own layout, which holds the copy of the
        // header shown while the list is empty.
        monthTextViewInEmptyView = (TextView) view.findViewById(R.id.monthTextView);
        hintTitleTextViewInEmptyView = (TextView) view.findViewById(R.id.hintTitleTextView);
        pointTextViewInEmptyView = (TextView) view.findViewById(R.id.pointTextView);
        listViewTitleTextViewInEmptyView = (TextView) view.findViewById(R.id.listViewTitleTextView);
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
        mListView.addHeaderView(topView);
        adapter = new AppendableExpectIntegralListFragmentListViewAdapter(mController, this, TYPE);
        mListView.setAdapter(adapter);
        // The first load starts only after both header copies are labelled and the adapter is
        // attached.
        adapter.refreshData();
    }

    @Override
    public void setTimeType(String timeType) {
        // Only mode 0 shows a period, so mode 1 keeps its cumulative label. Unlike the rebate
        // fragment, a blank value is still written and clears the label.
        if (TYPE == 0) {
            monthTextView.setText(StringUtils.nullStrToEmpty(timeType));
            monthTextViewInEmptyView.setText(StringUtils.nullStrToEmpty(timeType));
        }
    }

    @Override
    public void setPoint(String point) {
        // A blank point is ignored, so the total already shown stays.
        if (StringUtils.isBlank(point)) {
            return;
        }
        pointTextView.setText(point);
        pointTextViewInEmptyView.setText(point);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet_tire_expect_integral_list;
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
        return R.drawable.ic_my_wallet_empty;
    }

}
