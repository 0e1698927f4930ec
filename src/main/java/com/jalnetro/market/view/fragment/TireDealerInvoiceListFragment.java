/*
 * Shows the tire dealer's invoice list in a ListView inside an over-scroll layout, with an
 * empty-state image and hint returned to the controller superclass. getInstance hands in the
 * controller. initView finds the views, attaches the adapter from getTirwDealerInvoicesAdapter and
 * asks tireOrdersAdapter to refresh. The over-scroll layout is returned as the view the
 * superclass's empty-state handling works with.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.TireDealerInvoiceListFragmentController;
import com.jalnetro.market.controller.TireOrdersRecordsController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * 门市部轮胎销售的发票列表
 */
public class TireDealerInvoiceListFragment extends TireDealerInvoiceListFragmentController {
    private OverScrollLayout mOverScrollLayout;
    private ListView lvTireOrders;
    private RelativeLayout rlBlank;



    /**
     * The same controller object is stored as both mController and mContext. Nothing is put in a
     * Bundle, so a fragment the system recreates takes them from the host activity in initView.
     */
    public static TireDealerInvoiceListFragment getInstance(TireOrdersRecordsController controller) {
        TireDealerInvoiceListFragment mTireDealerInvoiceListFragment = new TireDealerInvoiceListFragment();
        mTireDealerInvoiceListFragment.mController = controller;
        mTireDealerInvoiceListFragment.mContext = controller;
        return mTireDealerInvoiceListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_dealer_invoice_list;
    }

    @Override
    protected void initView(View rootView) {
        // A fragment recreated by the system starts with null fields, so it adopts the host
        // activity, but only when that activity is a TireOrdersRecordsController; both fields are
        // set before super.initView is called.
        if (mController == null && getActivity() instanceof TireOrdersRecordsController) {
            mController = (TireOrdersRecordsController) getActivity();
            mContext = mController;
        }
        super.initView(rootView);
        mOverScrollLayout = rootView.findViewById(R.id.overscroll);
        lvTireOrders = rootView.findViewById(R.id.lv_tireorders);
        lvTireOrders.setAdapter(getTirwDealerInvoicesAdapter());
        rlBlank = rootView.findViewById(R.id.rl_blank);
        // The refresh goes through the superclass field tireOrdersAdapter, not through the value
        // passed to setAdapter.
        tireOrdersAdapter.refreshData();
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    public String getEmptyHintText() {
        // Chinese hint shown next to the empty image when there are no invoices.
        return "空空如也";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
