/*
 * Turns a click into a call to a static method of EditCustomerInfoActivity, handing it the
 * activity stored at construction along with the clicked view.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$11 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$11(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain the listener.
     */
    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$11(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$initSelectCarStartUseTimeView$10(this.activity, view);
    }
}
