/*
 * Routes the page's file-upload requests to the presenter's image chooser, which it reaches
 * through the view's getPresenter.
 */
package com.jalnetro.market.activity.dzg.client;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.dzg.view.DzgBrowserView;

public class DzgAPPWebChromeClient extends WebChromeClient {
    @SuppressWarnings("unused")
    private static String TAG = "DzgAPPWebChromeClient";
    private DzgBrowserView mIBrowserView;

    public DzgAPPWebChromeClient(DzgBrowserView browserEActivity) {
        mIBrowserView = browserEActivity;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        mIBrowserView.getPresenter().openImageChooserActivity(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mIBrowserView.getPresenter().openImageChooserActivityV5(filePathCallback);
        return true;
    }
}
