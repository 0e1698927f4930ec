/*
 * Exposes four methods to page JavaScript through @JavascriptInterface and forwards each to
 * DzgBrowserPresenter: two scan requests carrying a value, a loading-close signal and a close
 * command. Each method does nothing if no presenter was given.
 */
package com.jalnetro.market.activity.dzg.client;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalnetro.market.activity.dzg.presenter.DzgBrowserPresenter;

public class DzgWebViewJavaScriptInterface {

    private DzgBrowserPresenter listener;

    public DzgWebViewJavaScriptInterface(DzgBrowserPresenter listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void scanCarVin(String value) {
        if (listener == null) {
            return;
        }
        listener.scanCarVin(value);
    }

    @JavascriptInterface
    public void scanCarNumber(String value) {
        if (listener == null) {
            return;
        }
        listener.scanCarNumber(value);
    }

    @JavascriptInterface
    public void closeLoading(String value) {
        if (listener == null) {
            return;
        }
        Log.e("TAG", "closeLoading");
        listener.closeLoading();
    }

    @JavascriptInterface
    public void finish() {
        if (listener == null) {
            return;
        }
        listener.getBaseActivity().setResult(Activity.RESULT_CANCELED);
        listener.getBaseActivity().finish();
    }
}
