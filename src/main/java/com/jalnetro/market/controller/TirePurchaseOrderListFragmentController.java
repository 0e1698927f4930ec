package com.jalnetro.market.controller;

import com.jalnetro.market.view.adapter.AppendableTireOrdersAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

public abstract class TirePurchaseOrderListFragmentController extends BaseContainEmptyViewFragment {

    protected TireOrdersRecordsController mController;
    protected AppendableTireOrdersAdapter tireOrdersAdapter;

    /**
     * Builds a new adapter on every call and keeps it in tireOrdersAdapter, replacing the earlier
     * one.
     */
    protected AppendableTireOrdersAdapter getTireOrdersAdapter() {
        tireOrdersAdapter = new AppendableTireOrdersAdapter(mController, this);
        return tireOrdersAdapter;

    }
}
