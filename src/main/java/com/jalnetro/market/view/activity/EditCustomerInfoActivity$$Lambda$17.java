/*
 * Focus-change adapter that forwards the view and the hasFocus flag, together with the captured
 * activity, to a static method on EditCustomerInfoActivity.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$17 implements View.OnFocusChangeListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$17(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnFocusChangeListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$17(editCustomerInfoActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Nothing is filtered here: every focus change, gained or lost, reaches the handler.
        EditCustomerInfoActivity._lambda$initSelectCarProvinceCityNumberView$16(this.activity, view, hasFocus);
    }
}
