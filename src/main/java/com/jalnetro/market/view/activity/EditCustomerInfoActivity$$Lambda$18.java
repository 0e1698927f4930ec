/*
 * Routes raw touch events on a view to a static EditCustomerInfoActivity method and returns that
 * method's answer as its own.
 */
package com.jalnetro.market.view.activity;

import android.view.MotionEvent;
import android.view.View;

final class EditCustomerInfoActivity$$Lambda$18 implements View.OnTouchListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$18(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static View.OnTouchListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$18(editCustomerInfoActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Under the View.OnTouchListener contract, true marks the event as consumed so the view's
        // own touch handling is skipped, while false lets that handling run as usual.
        return EditCustomerInfoActivity._lambda$initSelectCarProvinceCityNumberView$17(this.activity, view, motionEvent);
    }
}
