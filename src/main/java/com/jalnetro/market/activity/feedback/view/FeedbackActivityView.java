/*
 * Contract the feedback screen implements so that the web-view clients and the script interface
 * can report page events, request UI changes, and reach the presenter and host activity.
 */
package com.jalnetro.market.activity.feedback.view;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.feedback.presenter.FeedbackActivityPresenter;
import com.jalnetro.market.base.classes.IBaseView;

public interface FeedbackActivityView extends IBaseView {
    void refreshData();

    FeedbackActivityPresenter getPresenter();

    void loadJavaScriptFunction(String jsFunction);

    void onPageStartingLoading();

    void onPageLoadFinished();

    void onLoadUrl(String url);

    void onHideCustomView();

    void onReceivedError();

    /**
     * Receives the web view's full-screen view and its callback; onHideCustomView signals the end
     * of full screen.
     */
    void setFullScreen(View view, IX5WebChromeClient.CustomViewCallback callback);

    void clearHistory();

    void onProgressChanged(WebView webView, int progress);

    void onReceivedTitle(String title);

    void onChangePasswordSuccess(String url);

    void doShare(String title, String content, String icon, String url, String type);

    void saveImage(String url);

    void hideToolbar();

    void hideStatusBar(boolean titleBarKey);

    /**
     * key arrives as unparsed text from page script.
     */
    void setStatusBarColor(String key, boolean titleBarKey);
}
