/*
 * Base for the dealer invoice list fragment, sharing one lazily built adapter and a refresh hook.
 */
package com.jalnetro.market.view.tire.order.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.order.adapter.AppendableTireDealerInvoiceAdapter;

public abstract class TireDealerInvoiceListFragmentController extends BaseContainEmptyViewFragment{

    protected TireOrdersRecordsController mController;
    protected AppendableTireDealerInvoiceAdapter tireOrdersAdapter;

    /**
     * Builds the adapter on the first call with whatever mController holds at that moment, so
     * subclasses must set mController before the first call; later calls reuse the same adapter.
     */
    protected AppendableTireDealerInvoiceAdapter getTireDealerInvoicesAdapter(){
        if (this.tireOrdersAdapter==null){
            tireOrdersAdapter = new AppendableTireDealerInvoiceAdapter(mController, this);
        }
        return tireOrdersAdapter;
    }

    public void refreshData() {
        getTireDealerInvoicesAdapter().refreshData();
    }

}
