/*
 * Forwards clicks to a static EditCustomerInfoActivity handler named after
 * initSelectCarBuyTimeView, supplying the captured activity and the clicked view.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$5 implements View.OnClickListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$5(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    /**
     * Each call yields a distinct listener bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$5(editCustomerInfoActivity);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$initSelectCarBuyTimeView$4(this.activity, view);
    }
}
