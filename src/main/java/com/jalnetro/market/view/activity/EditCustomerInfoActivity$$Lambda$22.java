/*
 * Dialog button listener that forwards the dialog and the pressed button's code to a static
 * activity handler that takes no activity.
 */
package com.jalnetro.market.view.activity;

import android.content.DialogInterface;

final class EditCustomerInfoActivity$$Lambda$22 implements DialogInterface.OnClickListener {
    /**
     * It captures nothing, so this one eagerly created instance is shared by every caller of
     * lambdaFactory$.
     */
    private static final EditCustomerInfoActivity$$Lambda$22 instance = new EditCustomerInfoActivity$$Lambda$22();

    private EditCustomerInfoActivity$$Lambda$22() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditCustomerInfoActivity._lambda$null$20(dialogInterface, which);
    }
}
