/*
 * Hands a click to a static EditCustomerInfoActivity handler named after onPostCreate, supplying
 * the activity this instance was built around.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$20 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$20(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$20(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // The activity field is final, so the listener always targets the activity it was created
        // for.
        EditCustomerInfoActivity._lambda$onPostCreate$19(this.activity, view);
    }
}
