/*
 * Forwards a click on its view to a static handler on EditCustomerInfoActivity, passing along the
 * activity captured when lambdaFactory$ built the listener.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$1 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$1(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$1(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // The handler is static, so the activity has to be passed in explicitly, ahead of the
        // view.
        EditCustomerInfoActivity._lambda$initSelectCarInspectionAndEnvironmentTagTime$0(this.activity, view);
    }
}
