/*
 * Sends each focus gain or loss on its view to a static EditCustomerInfoActivity handler, along
 * with the activity captured at construction.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$19 implements View.OnFocusChangeListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$19(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnFocusChangeListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$19(editCustomerInfoActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is passed exactly as received, so the handler sees both transitions.
        EditCustomerInfoActivity._lambda$initSelectCarProvinceCityNumberView$18(this.activity, view, hasFocus);
    }
}
