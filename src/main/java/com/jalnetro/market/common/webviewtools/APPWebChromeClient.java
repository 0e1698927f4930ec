/*
 * Relays page-load progress and page titles from the web view's chrome callbacks to the
 * UniversalWebViewLoaderListener given to the constructor, so the listener sees both without
 * subclassing the client itself.
 */
package com.jalnetro.market.common.webviewtools;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.view.browser.listener.UniversalWebViewLoaderListener;

public class APPWebChromeClient extends WebChromeClient {
    private static  String TAG = APPWebViewClient.class.getSimpleName();
    private final Context mContext;
    private UniversalWebViewLoaderListener listener;
    public APPWebChromeClient(Context mContext,UniversalWebViewLoaderListener listener) {
        this.mContext = mContext;
        this.listener=listener;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener.
        listener.onProgressChanged(view,newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        // The title reaches the listener before the superclass handler runs, the reverse of the
        // progress order above.
        listener.onReceivedTitle(title);
        super.onReceivedTitle(view, title);
    }
}
