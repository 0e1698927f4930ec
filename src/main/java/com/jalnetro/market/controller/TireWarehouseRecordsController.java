/*
 * Base for screens that list tire warehouse records, supplying the appendable records adapter and
 * a hook that receives bar-code search results.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.adapter.AppendableTireWarehouseRecordsAdapter;

public abstract class TireWarehouseRecordsController extends BaseContainEmptyViewActivity{
    protected AppendableTireWarehouseRecordsAdapter mAppendableTireWarehouseRecordsAdapter;

    protected AppendableTireWarehouseRecordsAdapter getAppendableTireWarehouseRecordsAdapter(){
        // Each call builds a new adapter and replaces the stored one, passing this activity for
        // both constructor arguments.
        mAppendableTireWarehouseRecordsAdapter = new AppendableTireWarehouseRecordsAdapter(this, this);
        return mAppendableTireWarehouseRecordsAdapter;
    }

    public abstract void onSearchCallback(String barCode);

}
