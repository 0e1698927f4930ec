/*
 * Bridges a View click to a static EditCustomerInfoActivity handler, holding the activity
 * reference that lambdaFactory$ was given so the handler acts on that instance.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$10 implements View.OnClickListener {
    /**
     * Set once at construction; each lambdaFactory$ call makes a new listener, so listeners for
     * different activities never share this field.
     */
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$10(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$10(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$initSaveAllDataView$9(this.activity, view);
    }
}
