/*
 * Decides how the WebView handles link loads, page completion, load errors and certificate errors,
 * and reports each to the DzgBrowserView. Telephone links open the dialer instead of loading.
 * Every other URL is reported to the view (loading indicator, then presenter URL) and is then
 * loaded into the same WebView. Page finish and the listed error codes end the view's loading
 * indicator.
 */
package com.jalnetro.market.activity.dzg.client;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnetro.market.activity.dzg.view.DzgBrowserView;

import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;

import java.util.Locale;

public class DzgAPPWebViewClient extends WebViewClient {
    @SuppressWarnings("unused")
    private static String TAG = "DzgAPPWebViewClient";

    private DzgBrowserView mIBrowserView;

    public DzgAPPWebViewClient(DzgBrowserView browserEActivity) {
        mIBrowserView = browserEActivity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only these error codes hide the loading indicator; other codes are only logged.
        if (errorCode == -6 || errorCode == -2 || errorCode == -1
                || errorCode == -8 || errorCode == -7
                || errorCode == -9) {
            mIBrowserView.onReceivedError();
        }
        LogUtils.e("loadResourceTimeInfo", "onReceivedError");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // 证书错误时不继续加载
        sslErrorHandler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String requestUrl = url.toLowerCase(Locale.US);
        if (requestUrl.startsWith("tel://")) {
            if( mIBrowserView == null ){
                return true;
            }else{
                Uri telPhoneUri = Uri.parse("tel:"+StringUtils.getPhoneNumberFromUrl(requestUrl));
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(telPhoneUri);
                mIBrowserView.getRxAppCompatActivity().startActivity(i);
                return true;
            }
        } else if (requestUrl.startsWith("tel:")) {
            if( mIBrowserView != null && mIBrowserView.getContext() != null ){
                Uri telPhoneUri = Uri.parse(requestUrl);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(telPhoneUri);
                mIBrowserView.getContext().startActivity(intent);
            }
            return true;
        } else {
            // The original-case url, not the lowercased copy, is both stored and loaded.
            mIBrowserView.onPageStartingLoading();
            mIBrowserView.onLoadUrl(url);

            loadUrl(view, url);
        }
        return true;
    }

    /**
     * Performs the actual load for the non-telephone branch.
     */
    void loadUrl(WebView webView, String url){
        webView.loadUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs for every finished page, including those reached by goBack, which is when the
        // activity's back flag is handled.
        mIBrowserView.onPageLoadFinished();
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        Log.e("TAG", "onLoadResource===>" + url);
    }

}
