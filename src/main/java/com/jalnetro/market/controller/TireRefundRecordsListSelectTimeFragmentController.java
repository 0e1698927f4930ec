/*
 * Base fragment for the refund records list filtered by year and month; it holds the owning list
 * activity and the adapters the subclass uses. getRecordsListAdapter builds a fresh list adapter
 * for the chosen period, starts its first load with refreshData and keeps it in a field, while
 * subclasses provide expandAllGroup.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.view.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireRecordTimeConditionAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

/**
 * 按时间查询的退换记录fragmentcontroller
 */

public abstract class TireRefundRecordsListSelectTimeFragmentController extends BaseContainEmptyViewFragment implements ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> {
    public TireRefundRecordsListController mController;//主Controller
    protected TireRecordTimeConditionAdapter mTireRecordTimeConditionAdapter;//时间选择的apdater
    protected AppendableTireRefundRecordsListAdapter mAppendableTireRefundRecordsListAdapter;

    /**
     * 获取退换记录列表adapter
     *
     * @param selectYear  选择的年份
     * @param selectMonth 选择的月份
     */
    protected AppendableTireRefundRecordsListAdapter getRecordsListAdapter(String selectYear, String selectMonth) {
        // mController must be set before this call; without it no adapter is built and null is
        // returned, so callers must check the result.
        if (mController != null) {
            // The search bean slot is null, so only the year and month narrow this list.
            mAppendableTireRefundRecordsListAdapter = new AppendableTireRefundRecordsListAdapter(mController, this, this, null, selectYear, selectMonth);
            mAppendableTireRefundRecordsListAdapter.refreshData();
            return mAppendableTireRefundRecordsListAdapter;
        }
        return null;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireRefundRecordsListAdapter adapter);

}
