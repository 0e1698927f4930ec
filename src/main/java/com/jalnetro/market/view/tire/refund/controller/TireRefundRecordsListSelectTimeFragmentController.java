/*
 * Base for the month-filtered refund records fragment. getRecordsListAdapter builds a fresh
 * records adapter for a year and month, stores it in the shared field, starts loading with
 * refreshData and returns it, or returns null while no controller is set. Subclasses supply
 * expandAllGroup.
 */
package com.jalnetro.market.view.tire.refund.controller;

import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.refund.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.tire.storage.adapter.TireRecordTimeConditionAdapter;

public abstract class TireRefundRecordsListSelectTimeFragmentController
    extends BaseContainEmptyViewFragment implements ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> {

    protected AppendableTireRefundRecordsListAdapter mAppendableTireRefundRecordsListAdapter;
    protected TireRecordTimeConditionAdapter mTireRecordTimeConditionAdapter;
    public TireRefundRecordsListController mController;

    protected AppendableTireRefundRecordsListAdapter getRecordsListAdapter(String year, String month) {
        if (mController == null) {
            return null;
        }

        // The model-search argument is null here, whereas the tire-model controller passes a
        // search bean and null year and month.
        mAppendableTireRefundRecordsListAdapter =
            new AppendableTireRefundRecordsListAdapter(mController, this, this, null,year, month);
        mAppendableTireRefundRecordsListAdapter.refreshData();

        return mAppendableTireRefundRecordsListAdapter;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireRefundRecordsListAdapter adapter);
}
