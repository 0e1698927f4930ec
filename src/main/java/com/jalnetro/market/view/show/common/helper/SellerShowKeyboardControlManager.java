package com.jalnetro.market.view.show.common.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of its height the keyboard counts as shown, and the listener hears each
 * change of that state with the keyboard's height.
 */
public class SellerShowKeyboardControlManager {

    public interface OnKeyboardStateChangeListener {
        void onKeyboardChange(int keyboardHeight, boolean isVisible);
    }

    public static void observerKeyboardVisibleChange(Activity activity, final OnKeyboardStateChangeListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(frame);
                int windowHeight = decorView.getHeight();
                int keyboardHeight = windowHeight - frame.bottom;
                boolean isVisible = windowHeight > 0 && keyboardHeight > windowHeight / 4;
                if (isVisible != wasVisible) {
                    wasVisible = isVisible;
                    listener.onKeyboardChange(isVisible ? keyboardHeight : 0, isVisible);
                }
            }
        });
    }
}
