/*
 * Activity base that builds the appendable tire-refusal adapter and keeps it in a field for
 * subclasses.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.AppendableTireRefusesAdapter;

public class TireRefusesController  extends BaseActivity {
    protected AppendableTireRefusesAdapter tireRefusesAdapter;

    /**
     * Each call creates a fresh adapter and overwrites the field, so only the latest instance
     * stays referenced here.
     */
    protected AppendableTireRefusesAdapter getTireRefusesAdapter() {
        tireRefusesAdapter = new AppendableTireRefusesAdapter(TireRefusesController.this,this);
        return tireRefusesAdapter;
    }
}
