/*
 * Forwards clicks to a static EditCustomerInfoActivity handler named after initHideView, with the
 * activity captured by lambdaFactory$.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$7 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$7(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$7(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // The handler is static, so the captured activity is its only route to instance state.
        EditCustomerInfoActivity._lambda$initHideView$6(this.activity, view);
    }
}
