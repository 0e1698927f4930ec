/*
 * Base for fragments listing tire stock entries; it builds an appendable adapter bound to the host
 * activity, cast to TireStoragesController, in the mode held in __MODE. Subclasses implement
 * refreshData.
 */
package com.jalnetro.market.controller;

import android.content.Context;

import com.jalnetro.market.view.adapter.AppendableTireStorageFragmentAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

import java.util.ArrayList;

public abstract class TireStorageFragmentController extends BaseFragment  {

    protected AppendableTireStorageFragmentAdapter tireStoragesAdapter;

    protected int __MODE;
    protected String sn;

    public TireStoragesController controller;

    protected AppendableTireStorageFragmentAdapter getTireStoragesAdapter() {
        new ArrayList<>();

        // The controller is taken from the host activity only when not already set; a host of
        // another type makes the cast throw ClassCastException.
        if (controller == null && getActivity() != null)
            controller = (TireStoragesController) getActivity();

        tireStoragesAdapter = new AppendableTireStorageFragmentAdapter(controller, controller, __MODE);
        return tireStoragesAdapter;
    }

    public abstract void refreshData(Context context, boolean isNeedLoadingBar);

}
