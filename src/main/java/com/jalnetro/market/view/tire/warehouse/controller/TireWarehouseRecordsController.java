/*
 * Abstract base for the tire warehouse records list screens, giving subclasses an appendable
 * records adapter and requiring them to handle search text through onSearchCallback.
 */
package com.jalnetro.market.view.tire.warehouse.controller;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.warehouse.adapter.AppendableTireWarehouseRecordsAdapter;

public abstract class TireWarehouseRecordsController extends BaseContainEmptyViewActivity{

    /**
     * Each call builds a new adapter and overwrites the field, passing this activity for both
     * constructor arguments; call it once and reuse the field afterwards.
     */
    protected AppendableTireWarehouseRecordsAdapter getAppendableTireWarehouseRecordsAdapter() {
        mAppendableTireWarehouseRecordsAdapter = new AppendableTireWarehouseRecordsAdapter(this, this);
        return mAppendableTireWarehouseRecordsAdapter;
    }

    protected AppendableTireWarehouseRecordsAdapter mAppendableTireWarehouseRecordsAdapter;

    public abstract void onSearchCallback(String newText);
}
