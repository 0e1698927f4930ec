/*
 * Routes WebView navigation for the browser screen. Custom schemes are handled in the app or
 * through dial and view intents, some hosts are ignored, and every other URL is reloaded through
 * loadUrl with rebuilt headers. The headers map passed in is kept and changed on each load, so
 * Referer and Authorization follow the latest navigation. Some network errors, page-finished
 * events and history updates are passed to the view or acted on.
 */
package com.jalnetro.market.activity.browser.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnetro.market.activity.browser.view.BrowserActivityView;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import com.jalnetro.market.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class APPWebViewClient extends WebViewClient {
    private static String TAG = APPWebViewClient.class.getSimpleName();
    private BrowserActivityView mBrowserActivityView;

    private Map<String, String> headers;

    public APPWebViewClient(BrowserActivityView mBrowserActivityView, Map<String, String> headers) {
        this.mBrowserActivityView = mBrowserActivityView;
        this.headers = headers;
        // A null map is replaced so that later put and remove calls need no null check.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // connect, host lookup, unknown, timeout, io, redirect loop
        if (errorCode == -6
                || errorCode == -2
                || errorCode == -1
                || errorCode == -8
                || errorCode == -7
                || errorCode == -9) {
            // Other error codes are only logged and are not shown to the view as a load failure.
            if (mBrowserActivityView != null) {
                mBrowserActivityView.onReceivedError();
            }
        }
        LogUtils.e("loadResourceTimeInfo", "onReceivedError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the load fail on any certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (mBrowserActivityView == null) return true;

        String app = url.toLowerCase(Locale.US);

        if (app.equals("lanrario://finish")) {
            mBrowserActivityView.getBaseActivity().setResult(Activity.RESULT_CANCELED);
            mBrowserActivityView.getBaseActivity().finish();
            return true;
        } else if (app.startsWith("copy://")) {
            String copy = url.substring(7);
            mBrowserActivityView.getPresenter().copyToClip(copy);
            return true;
        } else if (app.startsWith("tel://")) {
            if (mBrowserActivityView != null && mBrowserActivityView.getContext() != null) {
                Uri uri = Uri.parse("tel:" + StringUtils.getPhoneNumberFromUrl(app));
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                mBrowserActivityView.getContext().startActivity(intent);
            }

            return true;
        } else if (app.startsWith("tel:")) {
            if (mBrowserActivityView != null && mBrowserActivityView.getContext() != null) {
                Uri uri = Uri.parse(app);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                mBrowserActivityView.getContext().startActivity(intent);
            }

            return true;
        } else if (app.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mBrowserActivityView.getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showLong("无法打开微信链接");
            }

            return true;
        } else if (app.contains("st.jingxi.com") || app.contains("wqs.jd.com") || app.contains("openapp.jdmobile") || app.contains("applink/")) {

            // Matching URLs are consumed and nothing is loaded, so the page stays where it is.
            return true;
        } else {

            // The view hears of the new load before loadUrl runs, and returning true keeps the
            // WebView from loading the URL itself, so the custom headers apply.
            mBrowserActivityView.onPageStartingLoading();

            mBrowserActivityView.onLoadUrl(url);
            loadUrl(webView, url);
            return true;
        }
    }

    void loadUrl(WebView webView, String url) {
        String token = UserUtils.getAccessToken(mBrowserActivityView.getContext());

        // Referer is the page being left; with no WebView a fixed fallback is set, but nothing
        // gets loaded.
        if (webView == null) {
            headers.put("Referer", "http://market.example/");

        } else {
            headers.put("Referer", webView.getUrl());
        }

        String currentHost = webView == null || webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
        String host = Uri.parse(url).getHost();
        // The token goes only to the host of the current page, compared ignoring case: current
        // host abc and target ABC send it, while target xyz removes any earlier value.
        if (!StringUtils.isEmpty(token) && host != null && host.equalsIgnoreCase(currentHost)) {
            headers.put("Authorization", token);
        } else {
            headers.remove("Authorization");
        }
        if (webView != null) {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mBrowserActivityView != null) {
            // The view hears of the finished page before super runs.
            mBrowserActivityView.onPageLoadFinished();
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        // When the current URL, lowercased, points at a user-center account page, all earlier
        // history entries are dropped.
        if (webView.getUrl().toLowerCase().contains(EnvConfiguration.getInstance().hostConfig.BASE_USER_CENTER_HOST() + "account/")) {
            webView.clearHistory();
        }
    }
}
