/*
 * Activity base that creates a DAppendableTireRefusesAdapter bound to itself and keeps it in a
 * field for subclasses.
 */
package com.jalnetro.market.deprecated.controller;

import com.jalnetro.market.deprecated.adapter.DAppendableTireRefusesAdapter;
import com.jalnetro.market.view.activity.BaseActivity;

@Deprecated
public class DTireRefusesController extends BaseActivity {
    protected DAppendableTireRefusesAdapter tireRefusesAdapter;

    /**
     * Builds a fresh adapter on each call and replaces the stored one.
     */
    protected DAppendableTireRefusesAdapter getTireRefusesAdapter() {
        tireRefusesAdapter = new DAppendableTireRefusesAdapter(this, this);
        return tireRefusesAdapter;
    }
}
