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
     * mController and mContext are set only here, in fields rather than arguments. Build the
     * fragment through this factory before its view is created.
     */
    public static TireDealerInvoiceListFragment getInstance(TireOrdersRecordsController mController) {
        TireDealerInvoiceListFragment fragment = new TireDealerInvoiceListFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        lvTireOrders = (ListView) view.findViewById(R.id.lv_tireorders);
        // The adapter is attached before the first load, so loaded rows appear in this list.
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
