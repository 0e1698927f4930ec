package com.jalnetro.market.common.utils;

import android.util.Log;

/**
 * 日志输出. The one-argument forms log under the default tag.
 */
public class LogUtils {
    private static final String TAG = "jalnetro";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
