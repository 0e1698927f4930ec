/*
 * Click listener that calls a static EditCustomerInfoActivity handler with its captured activity,
 * so unlike Lambda$8, whose handler shares the initKeyboardView name, it needs one instance per
 * activity.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$9 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$9(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$9(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // The activity is passed first, then the view.
        EditCustomerInfoActivity._lambda$initKeyboardView$8(this.activity, view);
    }
}
