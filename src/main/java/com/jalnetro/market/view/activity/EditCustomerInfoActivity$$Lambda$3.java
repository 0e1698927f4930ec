/*
 * Connects a click to a static EditCustomerInfoActivity handler named after
 * initVehicleInsuranceInfoView, passing the stored activity and the view.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$3 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$3(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    /**
     * Makes a new listener on every call; none is cached, unlike the shared instance in Lambda$8.
     */
    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$3(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$initVehicleInsuranceInfoView$2(this.activity, view);
    }
}
