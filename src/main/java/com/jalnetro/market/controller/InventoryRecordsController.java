/*
 * Activity base that builds the paged inventory-records adapter, passing itself as both arguments.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.AppendableInventoryRecordsAdapter;

public class InventoryRecordsController extends BaseActivity {
    protected AppendableInventoryRecordsAdapter tireStoragesRecordAdapter;
    /**
     * Each call makes a new adapter and replaces the stored one.
     */
    protected AppendableInventoryRecordsAdapter getTireStoragesRecordAdapter() {
        tireStoragesRecordAdapter = new AppendableInventoryRecordsAdapter(this, this);
        return tireStoragesRecordAdapter;
    }
}
