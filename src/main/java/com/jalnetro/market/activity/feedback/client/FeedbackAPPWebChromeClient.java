/*
 * Bridges web-view chrome events to the feedback screen's FeedbackActivityView: page progress and
 * title updates, file-chooser requests, and entering or leaving full-screen custom views. Each
 * override lets the base WebChromeClient run first, except the two chooser hooks, which hand the
 * callback to the view's presenter instead. Only the progress and title hooks tolerate a null
 * view; the others require one.
 */
package com.jalnetro.market.activity.feedback.client;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.feedback.view.FeedbackActivityView;

public class FeedbackAPPWebChromeClient extends WebChromeClient {
    private static String TAG = "FeedbackAPPWebChromeClient";
    private FeedbackActivityView mFeedbackActivityView;

    public FeedbackAPPWebChromeClient(FeedbackActivityView feedbackActivityView) {
        mFeedbackActivityView = feedbackActivityView;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);

        if (mFeedbackActivityView == null) {
            return;
        }

        mFeedbackActivityView.onProgressChanged(webView, progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        if (mFeedbackActivityView == null)
            return;

        mFeedbackActivityView.onReceivedTitle(title);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType,String capture){
        // Single-Uri chooser hook; acceptType and capture are not passed on, so the presenter
        // decides what may be picked.
        mFeedbackActivityView.getPresenter().openImageChooserActivity(uploadMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams params) {
        mFeedbackActivityView.getPresenter().openImageChooserActivityV5(valueCallback, params);
        // Returning true tells the web view that the presenter now owns valueCallback and will
        // complete it.
        return true;
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, i, customViewCallback);
        // Both overloads end in setFullScreen; the int argument here is not used.
        mFeedbackActivityView.setFullScreen(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        mFeedbackActivityView.setFullScreen(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        mFeedbackActivityView.onHideCustomView();
    }
}
