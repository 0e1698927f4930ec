/*
 * Bridge of methods that page scripts can call through @JavascriptInterface. Each forwards to the
 * browser view and does nothing when no view is attached. finish sets RESULT_CANCELED before
 * closing the activity, as the finish scheme in the WebView client does.
 */
package com.jalnetro.market.activity.browser.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jalnetro.market.activity.browser.view.BrowserActivityView;

public class WebViewJavaScriptInterface {
    private static String TAG = WebViewJavaScriptInterface.class.getName();
    private BrowserActivityView mBrowserActivityView;

    public WebViewJavaScriptInterface(BrowserActivityView mBrowserActivityView) {
        this.mBrowserActivityView = mBrowserActivityView;
    }


    @JavascriptInterface
    public void onChangePasswordSuccess(String url) {
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.onChangePasswordSuccess(url);
    }

    @JavascriptInterface
    public void clearHistory() {
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.clearHistory();
    }

    @JavascriptInterface
    public void doShare(String title, String content, String logo, String url, String id) {
        if (mBrowserActivityView == null) return;
        // Arguments pass by position, so title goes into the view's first parameter and content
        // into its second.
        mBrowserActivityView.doShare(title, content, logo, url, id);
    }

    @JavascriptInterface
    public void saveImage(String url) {
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.saveImage(url);
    }

    @JavascriptInterface
    public void finish() {
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.getBaseActivity().setResult(Activity.RESULT_CANCELED);
        mBrowserActivityView.getBaseActivity().finish();
    }

    @JavascriptInterface
    public void startFullScreenWithoutStatusBar(boolean isFullscreen) {
        if (mBrowserActivityView == null) return;
        // Both full-screen calls hide the toolbar; they differ only in how the status bar is
        // handled.
        mBrowserActivityView.hideToolbar();        // 隐藏导航栏
        mBrowserActivityView.hideStatusBar(isFullscreen);    //是否隐藏状态栏
    }

    @JavascriptInterface
    public void startFullScreenWithStatusColor(String colorString, boolean isLightColor) {
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.hideToolbar();        // 隐藏导航栏
        // colorString is passed on unparsed, and the view decides its format and how isLightColor
        // is used.
        mBrowserActivityView.setStatusBarColor(colorString, isLightColor);
    }

}
