/*
 * Callbacks through which an implementer is told of a WebView's page title, load start and finish,
 * progress and errors, and of login, password-change, car-model selection, share, history-clear
 * and URL-load events.
 */
package com.jalnetro.market.view.browser.listener;

import com.tencent.smtt.sdk.WebView;

public interface UniversalWebViewLoaderListener {
    void onReceivedTitle(String title);

    void onPageStartingLoading();

    void onPageLoadFinished();

    void onProgressChanged(WebView view, int newProgress);

    void onLoginSuccess(String token);

    void onChangePasswordSuccess(String params);

    void onReceivedError();

    void selectCarModels();

    void doShare(String title, String content, String url, String imageurl, String channel);

    void clearHistory();

    void onLoadUrl(String url);
}
