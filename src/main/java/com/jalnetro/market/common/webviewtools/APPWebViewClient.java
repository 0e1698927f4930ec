/*
 * Intercepts navigation in the web view. Custom-scheme links go to the app router, telephone links
 * open the dialer, and every other URL is loaded again by this client with extra headers, after
 * the listener is told that a load is starting. Connection-type load errors and page completion
 * are reported to the listener, certificate errors are refused, and history is cleared on reaching
 * the user-center page. The context and listener passed to the constructor are shared by all these
 * callbacks.
 */
package com.jalnetro.market.common.webviewtools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.github.mzule.activityrouter.router.Routers;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.browser.listener.UniversalWebViewLoaderListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class APPWebViewClient extends WebViewClient {
    private static  String TAG = APPWebViewClient.class.getSimpleName();
    private final Context mContext;
    private UniversalWebViewLoaderListener listener;

    public APPWebViewClient(Context mContext, UniversalWebViewLoaderListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String s1, String s2) {
        super.onReceivedError(view, errorCode, s1, s2);
        // Only these network-level codes notify the listener; any other code is just logged below.
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:    // 无法连接服务器
            case WebViewClient.ERROR_HOST_LOOKUP:    // 主机名查找失败
            case WebViewClient.ERROR_UNKNOWN:    // 一般错误
            case WebViewClient.ERROR_TIMEOUT:// 服务器或代理请求超时;
            case WebViewClient.ERROR_IO:// 读写错误
            case WebViewClient.ERROR_REDIRECT_LOOP:// 重定向次数过多
                listener.onReceivedError();
                break;
        }
        LogUtils.e("loadResourceTimeInfo","onReceivedError");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling refuses the load whenever any certificate error is reported, instead of
        // proceeding.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matching uses a US-locale lower-cased copy, and that lowered string is also what the
        // router receives, so route paths and parameters arrive lower-cased.
        String lowerUrl = url.toLowerCase(Locale.US);
        if (lowerUrl.startsWith("jalnetro://")) {// 跳转指定的link
            try {
                Routers.open(mContext, lowerUrl);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (lowerUrl.startsWith("tel://")) {//tel://
            if (mContext == null) return true;
            String phoneNumber = StringUtils.getPhoneNumberFromUrl(lowerUrl);
                Uri phoneURI  = android.net.Uri.parse("tel:" + phoneNumber);
            // Whatever the CALL_PHONE permission state, ACTION_DIAL only opens the dialer with the
            // number filled in; no call is placed.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(phoneURI);
                mContext. startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(phoneURI);
                mContext. startActivity(intent);
            }
            return true;
        }
        if(lowerUrl.startsWith("tel:")){
            if (mContext == null) return true;
            Uri phoneURI = android.net.Uri.parse(lowerUrl);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(phoneURI);
                mContext. startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(phoneURI);
                mContext. startActivity(intent);
            }
            return true;
        }
        // Returning true after loading the URL here stops the web view from loading it a second
        // time, so each navigation is announced and then reloaded with the headers from loadurl.
        listener.onPageStartingLoading();
        listener.onLoadUrl(url);
        loadurl(view,url);
        return true;
    }

    /**
     * The referer is the view's current URL, or a fixed fallback when view is null. The cookie and
     * dealer-id headers, whose keys come from string resources, are added only when a cookie
     * exists and the target host equals the current host, ignoring case. For example, moving from
     * a.com/x to a.com/y sends them; moving to b.com does not.
     */
    void loadurl(WebView view,String url){
        String cookie= PhoneConfiguration.getInstance().cookie;
        Map<String,String> extraHeaders = new HashMap<String,String>();
        extraHeaders.put("referer",view==null?"http://market.example/":view.getUrl());
        extraHeaders.put("versionCode",String.valueOf(252));
        extraHeaders.put("versionName", "2.5.2");
        // Null when there is no view or the view has no URL yet, so no cookie headers are sent
        // while the current host is unknown.
        String currentHost = view == null || view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
        if(!StringUtils.isEmpty(cookie) && currentHost != null && currentHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            extraHeaders.put(mContext.getResources().getString(R.string.webview_header_key), cookie);
            extraHeaders.put(mContext.getResources().getString(R.string.webview_header_uuid), PhoneConfiguration.getInstance().dealerId);
        }
        view.loadUrl(url,extraHeaders);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        listener.onPageLoadFinished();
        super.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
        LogUtils.e("loadResourceTimeInfo",RemindDateUtils.getNowDateTime()+"====>"+s);

    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        LogUtils.e(webView.getUrl().toLowerCase());
        // Once the current URL contains the user-center base URL, back history is cleared, so Back
        // cannot return to the pages before it.
        if(webView.getUrl().toLowerCase().contains(URLInterface.Companion.getBASE_USER_CENTER_URL())){
            webView.clearHistory();
        }
    }

}
