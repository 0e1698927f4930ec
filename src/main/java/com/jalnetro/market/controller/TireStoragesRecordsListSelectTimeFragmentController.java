/*
 * Base fragment for the returns records list filtered by year and month. It holds the owning list
 * activity, the year and month picker adapter and the list adapter. getRecordsListAdapter builds a
 * new list adapter for the chosen period and starts loading it with refreshData. Subclasses
 * implement hasData and expandAllGroup.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.view.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireRecordTimeConditionAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

/**
 * 按时间查询的退货记录fragmentcontroller
 */

public abstract class TireStoragesRecordsListSelectTimeFragmentController extends BaseContainEmptyViewFragment implements ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> {

    /**
     * Must be set before getRecordsListAdapter can build anything.
     */
    public TireStoragesRecordsListController mController;//主controller
    protected TireRecordTimeConditionAdapter mTireRecordTimeConditionAdapter;//年份和月份选择的adapter
    protected AppendableTireStoragesRecordsListAdapter mAppendableTireStoragesRecordsListAdapter;
    /**
     * 隐藏页面上的提示图
     *
     */
    public abstract void hasData(boolean flag);

    /**
     * 获取退货记录列表adapter
     */
    protected AppendableTireStoragesRecordsListAdapter getRecordsListAdapter(String selectYear, String selectMonth) {
        // Without mController no adapter is built and null is returned; otherwise a new adapter
        // replaces the stored one on every call, with a null search bean so that only year and
        // month filter.
        if (mController != null) {
            mAppendableTireStoragesRecordsListAdapter = new AppendableTireStoragesRecordsListAdapter(mController, this, this, null, selectYear, selectMonth);
            mAppendableTireStoragesRecordsListAdapter.refreshData();
            return mAppendableTireStoragesRecordsListAdapter;
        }
        return null;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter);
}
