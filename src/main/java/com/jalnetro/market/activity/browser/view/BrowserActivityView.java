/*
 * Callbacks that the browser screen offers to its WebView clients, script bridge and receiver,
 * plus access to its presenter.
 */
package com.jalnetro.market.activity.browser.view;

import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.browser.presenter.BrowserActivityPresenter;
import com.jalnetro.market.base.classes.IBaseView;

public interface BrowserActivityView extends IBaseView {

    BrowserActivityPresenter getPresenter();

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(String title);

    void onReceivedError();

    void refreshData();

    void hideToolbar();

    void hideStatusBar(boolean isFullscreen);

    void setStatusBarColor(String color, boolean isLightColor);

    /**
     * Parameter names differ from the bridge's doShare, and callers pass values by position.
     */
    void doShare(String url, String name, String logo, String share, String id);

    void clearHistory();

    void saveImage(String url);

    void loadJavaScriptFunction(String url);

    void onChangePasswordSuccess(String url);

    void onLoadUrl(String url);

    /**
     * The WebView client calls this before onLoadUrl for each URL it reloads itself.
     */
    void onPageStartingLoading();

    void onPageLoadFinished();
}
