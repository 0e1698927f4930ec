/*
 * Shows toasts through one shared Toast that is created once and then updated with new text and
 * duration, so a new message replaces the one on screen instead of queueing behind it. The context
 * comes only from constructing an instance, which must happen before any show call. isShow is a
 * global switch; when false, every method returns without showing anything.
 */
package com.jalnetro.market.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;
    public static boolean isShow = true;
    /**
     * Holds the application context rather than the one passed in, so this static field keeps no
     * Activity alive; only the constructor sets it.
     */
    public static Context mContext;

    public ToastUtils(Context context){
        mContext = context.getApplicationContext();
    }

    public static void showShort(CharSequence text) {
        if(!isShow){
            return;
        }
        if (text == null)
            return;
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(text);
        }
        mToast.show();
    }

    public static void showShort(int resId) {
        if(!isShow){
            return;
        }
        if (mToast == null) mToast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
        else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(resId);
        }
        mToast.show();
    }

    public static void showLong(CharSequence text) {
        if(!isShow){
            return;
        }
        // This is the only method that checks mContext and catches failures. The others rely on
        // mContext already being set.
        if(text==null) return;
        if(mContext==null) return;
        try {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
            } else {
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setText(StringUtils.nullStrToEmpty(text));
            }
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLong(int resId) {
        if(!isShow){
            return;
        }
        if (mToast == null) mToast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
        else {
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(resId);
        }
        mToast.show();
    }

    /**
     * duration goes straight to the Toast, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(CharSequence text, int duration) {
        if(!isShow){
            return;
        }
        if (text == null)
            return;
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, duration);
        } else {
            mToast.setDuration(duration);
            mToast.setText(text);
        }
        mToast.show();
    }

    public static void show(int resId, int duration) {
        if(!isShow){
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(mContext, resId, duration);
        } else {
            mToast.setDuration(duration);
            mToast.setText(resId);
        }
        mToast.show();
    }
}
