/*
 * Adapts focus changes into a static EditCustomerInfoActivity call, carrying the captured
 * activity, the view and whether it gained or lost focus.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$15 implements View.OnFocusChangeListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$15(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnFocusChangeListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$15(editCustomerInfoActivity);
    }

    /**
     * Android calls this on both gain and loss of focus, so hasFocus is true on entry and false on
     * exit, and the handler receives both cases.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditCustomerInfoActivity._lambda$initSelectCarProvinceCityNumberView$14(this.activity, view, hasFocus);
    }
}
