/*
 * Shows tire purchase orders in a list, following the same pattern as the other order list
 * fragments. The host activity is set by the factory or taken from getActivity, then the adapter
 * from the base class is attached and refreshed.
 */
package com.jalnetro.market.view.tire.order.fragment;

import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseOrderListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TirePurchaseOrderListFragment extends TirePurchaseOrderListFragmentController {

    private OverScrollLayout mOverScrollLayout;
    private ListView lvTireOrders;

    public static TirePurchaseOrderListFragment getInstance(TireOrdersRecordsController mController) {
        TirePurchaseOrderListFragment fragment = new TirePurchaseOrderListFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // A recreated fragment skips getInstance, leaving these fields null. This fills them from
        // the host before super.initView runs and before the adapter is first built.
        if (mController == null && getActivity() instanceof TireOrdersRecordsController) {
            mController = (TireOrdersRecordsController) getActivity();
            mContext = mController;
        }
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        lvTireOrders = (ListView) view.findViewById(R.id.lv_tireorders);
        lvTireOrders.setAdapter(getTireOrdersAdapter());
        getTireOrdersAdapter().refreshData();
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The empty-state view takes the place of this overscroll container.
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
        return R.layout.fragment_tire_purchase_order_list;
    }

}
