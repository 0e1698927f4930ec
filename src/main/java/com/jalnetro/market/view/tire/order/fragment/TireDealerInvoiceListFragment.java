/*
 * Shows dealer invoice records in a list. The host activity is injected by the factory or
 * recovered from getActivity; then the shared adapter is attached and asked to load data. When
 * there is nothing to show, an empty-state view covers the overscroll layout.
 */
package com.jalnetro.market.view.tire.order.fragment;

import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.order.controller.TireDealerInvoiceListFragmentController;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireDealerInvoiceListFragment extends TireDealerInvoiceListFragmentController{

    private OverScrollLayout mOverScrollLayout;
    private ListView lvTireOrders;

    /**
     * mController and mContext are set here, in fields rather than arguments; a fragment the
     * system recreates takes them from the host activity in initView.
     */
    public static TireDealerInvoiceListFragment getInstance(TireOrdersRecordsController mController) {
        TireDealerInvoiceListFragment fragment = new TireDealerInvoiceListFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Recovery for a fragment the system recreated without the factory: the host activity
        // stands in for both fields, and only when it is the expected type.
        if (mController == null && getActivity() instanceof TireOrdersRecordsController) {
            mController = (TireOrdersRecordsController) getActivity();
            mContext = mController;
        }
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        lvTireOrders = (ListView) view.findViewById(R.id.lv_tireorders);
        // Both calls go through the lazy getter, so the adapter that is attached is the same one
        // that gets refreshed.
        lvTireOrders.setAdapter(getTireDealerInvoicesAdapter());
        getTireDealerInvoicesAdapter().refreshData();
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
        return R.layout.fragment_tire_dealer_invoice_list;
    }
}
