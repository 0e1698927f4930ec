/*
 * Extends the Tencent smtt WebView to swallow rapid repeated taps and to count scrollable children
 * when reporting vertical scrollability. Every constructor passes its context through
 * getFixedContext, which on API 21 and 22 substitutes a context created from an empty
 * Configuration. onTouchEvent consumes any ACTION_DOWN that arrives within 300 ms of the previous
 * one. canScrollVertically returns true if the view itself or any direct child can scroll that
 * way.
 */
package com.jalnetro.market.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class DisLongPressWebView extends WebView {

    /**
     * Time in ms of the last ACTION_DOWN; starting at 0 lets the first touch through.
     */
    long last_time = 0;

    public DisLongPressWebView(Context context) {
        super(getFixedContext(context));
    }

    public DisLongPressWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public DisLongPressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public DisLongPressWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    private static Context getFixedContext(Context context) {
        //Android 5.x 上改用以新 Configuration 创建的 Context
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //300ms 内的连续按下事件直接拦截
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long current_time = System.currentTimeMillis();
            long time = current_time - last_time;
            System.out.println(time);
            // Example: downs at 1000 and 1200 ms give a gap of 200, so the second is consumed.
            // last_time still moves to 1200, so taps kept under 300 ms apart stay blocked.
            if (time < 300) {
                last_time = current_time;
                return true;
            }
            last_time = current_time;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean canScrollVertically(int direction) {

        // webview 自身或任一子布局可以纵向滑动时返回 true
        if (super.canScrollVertically(direction)) {
            return true;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }

        return false;
    }

}
