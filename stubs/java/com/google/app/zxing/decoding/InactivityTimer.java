/*
 * Stand-in for the scanner library's inactivity timer (not served by any registry): closes the
 * scanning screen after five minutes without a scan; each scan (onActivity) starts the wait anew.
 */
package com.google.app.zxing.decoding;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sp.phone.beans.CaptureActivityHandlerInteface;

public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(Activity activity) {
        finisher = activity::finish;
        onActivity();
    }

    public InactivityTimer(Context context, CaptureActivityHandlerInteface screen) {
        finisher = screen::finishActivity;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
