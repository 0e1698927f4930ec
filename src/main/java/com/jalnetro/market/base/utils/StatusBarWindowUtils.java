package com.jalnetro.market.base.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarWindowUtils {
    private StatusBarWindowUtils() {
    }

    /**
     * A translucent status bar: the page's content starts under it.
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
