/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): screen helpers.
 */
package com.kernal.plateid.controller;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size comes from display metrics, the navigation bar hides sticky-immersive, and the scale
 * animation grows the view 5% over 300 ms.
 */
public class CommonTools {
    public Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public void hiddenVirtualButtons(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void myViewScaleAnimation(View view) {
        view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300);
    }
}
