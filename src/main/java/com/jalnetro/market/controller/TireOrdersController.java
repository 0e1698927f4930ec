/*
 * Activity base that builds the appendable tire-orders adapter and keeps it in a field where
 * subclasses can reach it.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.AppendableTireOrdersAdapter;
import com.jalnetro.market.view.adapter.TireOrdersAdapter;

public class TireOrdersController extends BaseActivity {
    protected AppendableTireOrdersAdapter tireOrdersAdapter;

    /**
     * Returns the new adapter typed as TireOrdersAdapter while the field keeps the appendable
     * type, and each call replaces the field.
     */
    protected TireOrdersAdapter getTireOrdersAdapter() {
        tireOrdersAdapter = new AppendableTireOrdersAdapter(TireOrdersController.this,this);
        return tireOrdersAdapter;
    }
}
