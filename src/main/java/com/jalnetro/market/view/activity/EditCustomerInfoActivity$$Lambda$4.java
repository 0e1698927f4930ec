/*
 * Sends a click to a static EditCustomerInfoActivity handler named after
 * initSelectDrivingLicenseTimeView, with the activity held since construction.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$4 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$4(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$4(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // onClick returns void, so any result of the handler is discarded.
        EditCustomerInfoActivity._lambda$initSelectDrivingLicenseTimeView$3(this.activity, view);
    }
}
