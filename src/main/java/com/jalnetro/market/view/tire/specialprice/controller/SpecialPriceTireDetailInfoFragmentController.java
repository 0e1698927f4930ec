/*
 * Base fragment holding the detail activity and a purchase-record list adapter; subclasses must
 * redraw from data and scroll back to the top.
 */
package com.jalnetro.market.view.tire.specialprice.controller;

import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.specialprice.adapter.AppendableSpecialPriceTirePurchaseRecordListAdapter;

public abstract class SpecialPriceTireDetailInfoFragmentController extends BaseFragment {

    protected SpecialPriceTireDetailController mController;

    protected AppendableSpecialPriceTirePurchaseRecordListAdapter mSpecialPriceTirePurchaseRecordListAdapter;

    public abstract void moveToTop();

    public abstract void writeDataToPage();
}
