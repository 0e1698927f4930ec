/*
 * Abstract empty-view fragment that builds its invoice list adapter from the host activity and
 * itself. Each call to getTirwDealerInvoicesAdapter makes a new adapter with whatever mController
 * holds at that moment and keeps it in tireOrdersAdapter.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.adapter.AppendableTireDealerInvoiceAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

public abstract class TireDealerInvoiceListFragmentController extends BaseContainEmptyViewFragment{

    protected AppendableTireDealerInvoiceAdapter tireOrdersAdapter;
    protected TireOrdersRecordsController mController;

    protected AppendableTireDealerInvoiceAdapter getTirwDealerInvoicesAdapter() {
        tireOrdersAdapter = new AppendableTireDealerInvoiceAdapter(mController, this);
        return tireOrdersAdapter;
    }
}
