/*
 * Declares the calls an e-sign browser screen exposes to its presenter: access to its WebView and
 * presenter, running JavaScript, history clearing, reload, and page callbacks for loading start,
 * progress, title, finish and error.
 */
package com.jalnetro.market.activity.esign.view;

import android.webkit.WebView;

import com.jalnetro.market.activity.esign.presenter.ESignBrowserActivityPresenter;
import com.jalnetro.market.base.classes.IBaseView;

public interface ESignBrowserActivityView extends IBaseView{
    WebView getWebView();
    void loadJavaScriptFunction(String javaScript);
    void onReceivedError();
    void refreshData();
    void onReceivedTitle(String title);
    void onLoadUrl(String url);
    ESignBrowserActivityPresenter getPresenter();
    void clearHistory();
    void onProgressChanged(WebView webView, int progress);
    void onPageStartingLoading();
    void onPageLoadFinished();

}
