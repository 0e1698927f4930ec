/*
 * Click listener that delegates to a static EditCustomerInfoActivity method, supplying the
 * activity captured by lambdaFactory$ and the view that was clicked.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$12 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$12(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$12(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // Nothing is returned or stored here; any effect of the click happens inside the
        // activity's handler.
        EditCustomerInfoActivity._lambda$initSelectCarModelView$11(this.activity, view);
    }
}
