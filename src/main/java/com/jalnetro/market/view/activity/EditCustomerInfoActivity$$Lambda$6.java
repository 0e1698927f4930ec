/*
 * Click adapter that calls a static EditCustomerInfoActivity handler named after
 * initSelectBirthdayView with the activity this listener holds.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$6 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$6(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$6(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        // The view argument is forwarded unchanged, after the activity.
        EditCustomerInfoActivity._lambda$initSelectBirthdayView$5(this.activity, view);
    }
}
