/*
 * Relays a click to a static EditCustomerInfoActivity handler that differs from the one Lambda$12
 * calls, though both carry the same init method name.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$13 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$13(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        // Returns a fresh instance on each call, bound to the activity passed in.
        return new EditCustomerInfoActivity$$Lambda$13(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$initSelectCarModelView$12(this.activity, view);
    }
}
