/*
 * Click listener that calls a static handler on EditCustomerInfoActivity with the activity
 * captured by lambdaFactory$ and the clicked view.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$2 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$2(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$2(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // Lambda$1 calls the $0 handler of the same init method, and this one calls $1, so the two
        // listeners drive separate handlers.
        EditCustomerInfoActivity._lambda$initSelectCarInspectionAndEnvironmentTagTime$1(this.activity, view);
    }
}
