/*
 * Steers page navigation inside the feedback web view. shouldOverrideUrlLoading intercepts every
 * link: app-defined schemes close the screen, copy text or open the dialer, some addresses are
 * blocked outright, and everything else is reloaded through loadUrl so the stored headers travel
 * with it. The headers map lives as long as the client and is rewritten on each load, with Referer
 * set to the current page and Authorization present only for same-host targets. Load errors of the
 * listed kinds and page completion are reported to FeedbackActivityView.
 */
package com.jalnetro.market.activity.feedback.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnetro.market.activity.feedback.view.FeedbackActivityView;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.base.utils.UserUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FeedbackAPPWebViewClient extends WebViewClient {
    private static String TAG = "FeedbackAPPWebViewClient";
    private FeedbackActivityView mFeedbackActivityView;
    private Map<String, String> headers;

    public FeedbackAPPWebViewClient(FeedbackActivityView feedbackActivityView, Map<String,String> headers) {
        mFeedbackActivityView = feedbackActivityView;
        this.headers = headers;
        if (headers == null){
            // A null map becomes an empty one because loadUrl writes into it on every navigation.
            this.headers = new HashMap<>();
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // connect, host lookup, unknown, timeout, io and redirect loop errors
        if (errorCode == -6 || errorCode == -2
                || errorCode == -1 || errorCode == -8 || errorCode == -7
                || errorCode == -9) {

            if (mFeedbackActivityView != null) {
                mFeedbackActivityView.onReceivedError();
            }
        }
        LogUtils.e("loadResourceTimeInfo", "onReceivedError");
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
        // Any certificate error aborts the load; there is no path that proceeds.
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (mFeedbackActivityView == null) {
            return true;
        }

        String tmpURL = url.toLowerCase(Locale.US);

        if (tmpURL.equals("lanrario://finish")) {
            mFeedbackActivityView.getBaseActivity().setResult(Activity.RESULT_CANCELED);
            mFeedbackActivityView.getBaseActivity().finish();

            return true;
        }

        if (tmpURL.startsWith("copy://")) {
            String content = url.substring("copy://".length());
            mFeedbackActivityView.getPresenter().copyToClip(content);
            return true;
        }

        if (tmpURL.startsWith("tel://")) {
            if (mFeedbackActivityView != null && mFeedbackActivityView.getContext() != null) {

                String number = StringUtils.getPhoneNumberFromUrl(tmpURL);
                Uri uri = Uri.parse("tel:" + number);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(uri);
                mFeedbackActivityView.getContext().startActivity(dialIntent);
            }
            return true;
        }

        if (tmpURL.startsWith("tel:")) {
            if (mFeedbackActivityView != null && mFeedbackActivityView.getContext() != null) {
                Uri uri = Uri.parse(tmpURL);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(uri);
                mFeedbackActivityView.getContext().startActivity(dialIntent);
            }
            return true;
        }

        // Links containing any of these host or path fragments are swallowed: returning true
        // without loading keeps the current page.
        if (tmpURL.contains("st.jingxi.com") || tmpURL.contains("wqs.jd.com") || tmpURL.contains("openapp.jdmobile") || tmpURL.contains("applink/")) {
            return true;
        }

        mFeedbackActivityView.onPageStartingLoading();
        mFeedbackActivityView.onLoadUrl(url);
        // Returning true on every path means the web view never follows a link by itself; every
        // load goes through loadUrl with the headers.
        loadUrl(webView, url);
        return true;
    }

    void loadUrl(WebView webView, String url){
        String token = UserUtils.getAccessToken(mFeedbackActivityView.getContext());
        headers.put("Referer", webView == null ? "http://market.example/" : webView.getUrl());
        boolean sameHost = webView != null && isSameHost(url, webView.getUrl());
        // Because the map is reused, a token set for one host must be removed before leaving it;
        // an empty token on a same-host load leaves any earlier value in place. A null webView
        // counts as another host and then loads nothing.
        if (!sameHost) {
            headers.remove("Authorization");
        } else if (!StringUtils.isEmpty(token)){
            headers.put("Authorization", token);
        }
        if (webView != null){
            webView.loadUrl(url, headers);
        }
    }

    private static boolean isSameHost(String url, String currentUrl) {
        if (url == null || currentUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String currentHost = Uri.parse(currentUrl).getHost();
        // Null or host-less URLs never match, and the comparison ignores case, so hosts Shop and
        // shop count as the same.
        return host != null && host.equalsIgnoreCase(currentHost);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mFeedbackActivityView != null) {
            mFeedbackActivityView.onPageLoadFinished();
        }

        super.onPageFinished(view, url);
    }
}
