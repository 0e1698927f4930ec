/*
 * Base fragment for filtering stock-in records by time: subclasses report whether data exists and
 * expand all groups, and getRecordsListAdapter builds a records adapter for a start and end time
 * through the shared controller.
 */
package com.jalnetro.market.view.tire.storage.controller;

import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.storage.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.tire.storage.adapter.TireRecordTimeConditionAdapter;

/**
 * @Title: TireStoragesRecordsListSelectTimeFragmentController.java
 * @Description: 轮胎入库记录条件选择支持的fragment类的操控器
 */

public abstract class TireStoragesRecordsListSelectTimeFragmentController extends BaseContainEmptyViewFragment implements ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> {

    protected TireRecordTimeConditionAdapter mTireRecordTimeConditionAdapter;
    public TireStoragesRecordsListController mController;
    protected AppendableTireStoragesRecordsListAdapter mAppendableTireStoragesRecordsListAdapter;




    public abstract void hasData(boolean hasData);

    @Override
    public abstract void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter);

    /**
     * Returns null until mController is assigned; otherwise it replaces the stored adapter with
     * one that has no tire-model filter (a null search bean) and the given time range, starts
     * loading with refreshData and returns it.
     */
    protected AppendableTireStoragesRecordsListAdapter getRecordsListAdapter(String startTime, String endTime) {
        if (mController == null) return null;
        mAppendableTireStoragesRecordsListAdapter = new AppendableTireStoragesRecordsListAdapter(mController, this, this, null, startTime, endTime);
        mAppendableTireStoragesRecordsListAdapter.refreshData();
        return mAppendableTireStoragesRecordsListAdapter;
    }




}
