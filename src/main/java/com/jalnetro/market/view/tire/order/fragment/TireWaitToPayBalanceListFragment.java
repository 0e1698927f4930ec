/*
 * Lists orders still waiting for their balance payment, with a fixed hint header above the rows.
 * It restores the host activity if needed, then attaches and refreshes the adapter from the base
 * class.
 */
package com.jalnetro.market.view.tire.order.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.order.controller.TireWaitToPayBalanceListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireWaitToPayBalanceListFragment extends TireWaitToPayBalanceListFragmentController {


    private OverScrollLayout mOverScrollLayout;
    private ListView lvTireOrders;

    public static TireWaitToPayBalanceListFragment getInstance(TireOrdersRecordsController mController) {
        TireWaitToPayBalanceListFragment fragment = new TireWaitToPayBalanceListFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Same fallback as the sibling fragments: a system-recreated fragment gets its controller
        // and context from the host activity.
        if (mController == null && getActivity() instanceof TireOrdersRecordsController) {
            mController = (TireOrdersRecordsController) getActivity();
            mContext = mController;
        }
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        lvTireOrders = (ListView) view.findViewById(R.id.lv_tireorders);
        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.headerview_fragment_tire_wait_to_pay_balance_hint, lvTireOrders, false);
        // Added before setAdapter, an order that older ListView versions require. Positions the
        // ListView reports include this header, so they run one above adapter positions.
        lvTireOrders.addHeaderView(headerView);
        lvTireOrders.setAdapter(getAdapter());
        getAdapter().refreshData();
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

    @Override
    public String getEmptyHintText() {
        return "空空如也";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    protected int getLayoutId() {
        // Reuses the dealer invoice layout, which must therefore contain the overscroll and
        // lv_tireorders views looked up above.
        return R.layout.fragment_tire_dealer_invoice_list;
    }
}
