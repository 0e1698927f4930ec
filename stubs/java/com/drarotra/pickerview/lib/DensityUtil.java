package com.drarotra.pickerview.lib;

import android.content.Context;

/**
 * Stand-in for the wheel picker library's density helper (the library is not served): turns dp
 * into pixels with the screen's density, as IntegralAndRebateActivity sizes its hint view.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
