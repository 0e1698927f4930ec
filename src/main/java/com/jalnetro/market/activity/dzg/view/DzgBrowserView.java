/*
 * Callbacks the web clients and presenter use to drive the browser screen: load start, error and
 * finish, running JavaScript, recording the current URL and starting activities for a result, plus
 * access to its presenter.
 */
package com.jalnetro.market.activity.dzg.view;

import android.content.Intent;

import com.jalnetro.market.activity.dzg.presenter.DzgBrowserPresenter;
import com.jalnetro.market.base.classes.IBaseView;

public interface DzgBrowserView extends IBaseView {

    void onPageStartingLoading();

    void onReceivedError();

    void onPageLoadFinished();

    void writeJsToWebView(String javaScriptFunction);

    DzgBrowserPresenter getPresenter();

    void onLoadUrl(String url);

    void startActivityForResult(Intent intent, int requestCode);
}
