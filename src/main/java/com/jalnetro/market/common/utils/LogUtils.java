package com.jalnetro.market.common.utils;

import android.util.Log;

/**
 * 日志输出. The one-argument forms log under the default tag.
 */
public class LogUtils {
    private static final String TAG = "jalnetro";
    /**
     * Debug and verbose lines are written only while this is true (the Flutter host sets it from
     * its environment mode); errors always are.
     */
    public static boolean isDebug = true;

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, String.valueOf(msg));
    }
}
