/*
 * Stateless click listener that passes only the clicked view to a static EditCustomerInfoActivity
 * handler.
 */
package com.jalnetro.market.view.activity;

import android.view.View;

final class EditCustomerInfoActivity$$Lambda$8 implements View.OnClickListener {
    /**
     * It holds no activity, so one eagerly created instance is shared by all callers.
     */
    private static final EditCustomerInfoActivity$$Lambda$8 instance = new EditCustomerInfoActivity$$Lambda$8();

    private EditCustomerInfoActivity$$Lambda$8() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$initKeyboardView$7(view);
    }
}
