/*
 * Base fragment for the insurance data list; it keeps the current search filter and leaves showing
 * the loaded and total counts to subclasses.
 */
package com.jalnetro.market.view.tire.insurance.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceSearchItem;

public abstract class TireInsuranceMainDataFragmentController extends BaseContainEmptyViewFragment {

    protected TireInsuranceMainController mController;

    TireInsuranceSearchItem mTireInsuranceSearchItem;

    public void setSearchItem(TireInsuranceSearchItem tireInsuranceSearchItem) {

        // When the new filter equals the current one, the current object stays in place; a null
        // argument always replaces it, which clears the filter.
        if ((mTireInsuranceSearchItem != null && tireInsuranceSearchItem != null) && mTireInsuranceSearchItem.equals(tireInsuranceSearchItem)) {

            return;

        }

        mTireInsuranceSearchItem = tireInsuranceSearchItem;

    }

    /**
     * @param totalcount 总数
     * @param pageget    加载过的数
     */
    public abstract void setInsuranceCount(int totalcount, int pageget);

}
