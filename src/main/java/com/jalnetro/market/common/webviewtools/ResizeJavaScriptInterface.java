/*
 * Lets page script report its content height so that a native web view is resized to fit, capped
 * at a fraction of the screen height. A listener is told when the view is at or near the bottom.
 * The bridge call can arrive off the UI thread, so the layout work is posted to the activity's UI
 * thread.
 */
package com.jalnetro.market.common.webviewtools;

import android.webkit.JavascriptInterface;

import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.views.MaxHeightDisLongPressWebView;
import com.jalnetro.market.view.base.activity.BaseActivity;

public class ResizeJavaScriptInterface {

    private BaseActivity activity;
    private MaxHeightDisLongPressWebView mMaxHeightDisLongPressWebView;
    private float percent;
    private OnResizeListener mOnResizeListener;

    public ResizeJavaScriptInterface(BaseActivity activity, MaxHeightDisLongPressWebView mMaxHeightDisLongPressWebView, float percent, OnResizeListener onResizeListener) {
        this.mMaxHeightDisLongPressWebView=mMaxHeightDisLongPressWebView;
        this.activity=activity;
        this.percent=percent;
        this.mOnResizeListener = onResizeListener;
    }

    @JavascriptInterface
    public void resize(final float height) {
        if(activity==null||mMaxHeightDisLongPressWebView==null)return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMaxHeightDisLongPressWebView==null)return;
                // A false result from canScrollVertically(1) means the view cannot scroll any
                // further down.
                if(!mMaxHeightDisLongPressWebView.canScrollVertically(1)) {
                    //到达底部
                    if (null != mOnResizeListener) {
                        mOnResizeListener.isAtBottom();
                    }
                }
                LogUtils.e(height+"|"+(DensityUtils.getYPixels(activity)*percent)+"|"+mMaxHeightDisLongPressWebView.getLayoutParams().height);
                // Heights up to 24 px over the cap also count as the bottom, and the listener can
                // be notified twice in one call when both checks hold. With a 2000 px screen and
                // percent 0.5 the cap is 1000, so a height of 1020 notifies and 1030 does not.
                if(height<=DensityUtils.getYPixels(activity)*percent+24) {
                    if (null != mOnResizeListener) {
                        mOnResizeListener.isAtBottom();
                    }
                }
                // With the same cap, a height of 1500 sets the view to 1000 and a height of 600
                // sets it to 601.
                if(height>DensityUtils.getYPixels(activity)*percent){
                    mMaxHeightDisLongPressWebView.getLayoutParams().height = (int)(DensityUtils.getYPixels(activity)*percent);
                }else {
                    mMaxHeightDisLongPressWebView.getLayoutParams().height = (((int)height) + 1);
                }
                mMaxHeightDisLongPressWebView.requestLayout();
            }
        });
    }

    public interface OnResizeListener {
        void isAtBottom();
    }

}
