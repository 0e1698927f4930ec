/*
 * Delivers clicks to a static EditCustomerInfoActivity handler, giving it the activity this
 * listener was created for.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$16 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$16(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$16(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // Unlike the neighbouring focus listeners, this one fires only on a completed click and
        // carries no focus flag.
        EditCustomerInfoActivity._lambda$initSelectCarProvinceCityNumberView$15(this.activity, view);
    }
}
