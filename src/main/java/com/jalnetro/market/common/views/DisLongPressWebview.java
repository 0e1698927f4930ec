/*
 * A WebView that swallows any touch-down arriving less than 300 ms after the previous one and also
 * reports vertical scrollability from its children. The time of the last touch-down is kept per
 * instance in last_time. Later downs and every other action go straight to the WebView.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class DisLongPressWebview extends WebView {
    long last_time = 0;

    public DisLongPressWebview(Context context) {
        super(context);
    }

    public DisLongPressWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long current_time = System.currentTimeMillis();
                long d_time = current_time - last_time;
                System.out.println(d_time);
                last_time = current_time;
                // Example: downs at 1000 and 1250 ms give a gap of 250, so the second is consumed;
                // the very first down compares against 0 and passes.
                if (d_time < 300) {
                    return true;
                }
            // An ACTION_DOWN that is not swallowed falls through to here, so accepted downs still
            // reach the WebView.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        final boolean original = super.canScrollVertically(direction);
        // Direct children are asked only when the WebView itself cannot scroll, and any child that
        // can scroll makes this return true.
        if (!original) {
            int cc = this.getChildCount();
            for (int i = 0; i < cc; i++) {
                if (this.getChildAt(i).canScrollVertically(direction))
                    return true;
            }
        }
        return original;
    }
}
