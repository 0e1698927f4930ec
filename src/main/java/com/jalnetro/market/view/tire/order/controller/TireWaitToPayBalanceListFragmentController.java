/*
 * Base for the wait-to-pay-balance list fragment, holding the host controller and a lazily built
 * adapter.
 */
package com.jalnetro.market.view.tire.order.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.order.adapter.AppendableTireWaitToPayBalanceAdapter;

public abstract class TireWaitToPayBalanceListFragmentController extends BaseContainEmptyViewFragment{
    protected TireOrdersRecordsController mController;
    protected AppendableTireWaitToPayBalanceAdapter tireOrdersAdapter;

    /**
     * Creates the adapter once, capturing mController at that moment, so mController must be set
     * before the first call.
     */
    protected AppendableTireWaitToPayBalanceAdapter getAdapter(){
        if (this.tireOrdersAdapter==null){
            tireOrdersAdapter = new AppendableTireWaitToPayBalanceAdapter(mController, this);
        }
        return tireOrdersAdapter;
    }

    public void refreshData() {
        getAdapter().refreshData();
    }
}
