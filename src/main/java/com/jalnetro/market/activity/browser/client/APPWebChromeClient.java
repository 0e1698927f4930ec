/*
 * Forwards page progress and title from the WebView to the browser view, and hands file-chooser
 * requests to the view's presenter, which answers the page through the given callback. The two
 * file-chooser paths differ only in callback type: one Uri, or an array of Uris.
 */
package com.jalnetro.market.activity.browser.client;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.browser.view.BrowserActivityView;

public class APPWebChromeClient extends WebChromeClient {
    private static String TAG = APPWebChromeClient.class.getSimpleName();
    private BrowserActivityView mBrowserActivityView;

    public APPWebChromeClient(BrowserActivityView mBrowserActivityView) {
        this.mBrowserActivityView = mBrowserActivityView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Super runs first, and with no attached view the event is dropped.
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mBrowserActivityView == null) return;
        mBrowserActivityView.onReceivedTitle(title);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Single-Uri callback variant; unlike the progress and title handlers, this one assumes a
        // non-null view.
        mBrowserActivityView.getPresenter().openImageChooserActivity(uploadMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mBrowserActivityView.getPresenter().openImageChooserActivityV5(filePathCallback);
        // Returning true tells the WebView that the presenter now owns filePathCallback and will
        // complete it.
        return true;
    }
}
