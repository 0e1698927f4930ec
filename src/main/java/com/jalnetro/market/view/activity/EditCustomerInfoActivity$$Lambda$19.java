package com.jalnetro.market.view.activity;

import android.view.View;

/**
 * Focus listener holding the activity; passes the view and the focus flag to a third handler on
 * the plate-number view.
 */
final class EditCustomerInfoActivity$$Lambda$19 implements View.OnFocusChangeListener {
    private final EditCustomerInfoActivity arg$1;

    private EditCustomerInfoActivity$$Lambda$19(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.arg$1 = editCustomerInfoActivity;
    }

    public static View.OnFocusChangeListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$19(editCustomerInfoActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditCustomerInfoActivity._lambda$initSelectCarProvinceCityNumberView$18(this.arg$1, view, hasFocus);
    }
}
