/*
 * Exposes a small script API to feedback pages: each @JavascriptInterface method can be called
 * from page JavaScript and forwards its arguments unchanged to FeedbackActivityView, doing nothing
 * when no view was supplied. finish mirrors the finish URL scheme in the web-view client, closing
 * the activity with RESULT_CANCELED. Both full-screen methods hide the toolbar before adjusting
 * the status bar.
 */
package com.jalnetro.market.activity.feedback.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jalnetro.market.activity.feedback.view.FeedbackActivityView;

public class FeedbackWebViewJavaScriptInterface {
    private static String TAG = "com.jalnetro.market.activity.feedback.interfaces.FeedbackWebViewJavaScriptInterface";
    private FeedbackActivityView mBrowserActivityView;

    public FeedbackWebViewJavaScriptInterface(FeedbackActivityView activityView) {
        mBrowserActivityView = activityView;
    }

    @JavascriptInterface
    public void onChangePasswordSuccess(String url){
        if (mBrowserActivityView == null) {
            return;
        }
        mBrowserActivityView.onChangePasswordSuccess(url);
    }

    @JavascriptInterface
    public void clearHistory() {
        if (mBrowserActivityView == null) {
            return;
        }

        mBrowserActivityView.clearHistory();
    }

    @JavascriptInterface
    public void doShare(String title, String content, String icon, String url, String type) {
        if (mBrowserActivityView == null) {
            return;
        }

        // All five values reach doShare as page-supplied strings, with no checks here.
        mBrowserActivityView.doShare(title, content, icon, url, type);
    }

    @JavascriptInterface
    public void saveImage(String url) {
        if (mBrowserActivityView == null) {
            return;
        }

        mBrowserActivityView.saveImage(url);
    }

    @JavascriptInterface
    public void finish() {
        if (mBrowserActivityView == null) {
            return;
        }

        // The result is set before finish so that it is delivered with the closing activity.
        mBrowserActivityView.getBaseActivity().setResult(Activity.RESULT_CANCELED);
        mBrowserActivityView.getBaseActivity().finish();
    }

    /**
     * 隐藏标题栏和状态栏
     */
    @JavascriptInterface
    public void startFullScreenWithoutStatusBar(boolean noTitleBar) {
        if (mBrowserActivityView == null) {
            return;
        }

        mBrowserActivityView.hideToolbar();
        // noTitleBar is forwarded as the view's titleBarKey flag; its meaning is decided by the
        // view.
        mBrowserActivityView.hideStatusBar(noTitleBar);
    }

    /**
     * 隐藏标题栏并设置状态栏颜色
     *
     * @param key 颜色值
     */
    @JavascriptInterface
    public void startFullScreenWithStatusColor(String key, boolean titleBarkey) {
        if (mBrowserActivityView == null) {
            return;
        }

        mBrowserActivityView.hideToolbar();
        // key is passed as raw text; any parsing of the colour happens in the view.
        mBrowserActivityView.setStatusBarColor(key, titleBarkey);
    }
}
