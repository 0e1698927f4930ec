package com.jalnetro.market.common.utils;

import android.content.Context;
import android.os.Build;

import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.protocol.URLInterface;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络与 WebView Cookie 通用函数. The web pages are shown in the X5 WebView, so the cookies are
 * written to the X5 cookie store.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    private HttpUtils() {
    }

    /**
     * Appends the parameters to the url as a query: "http://a/b" with {x=1, y=中} gives
     * "http://a/b?x=1&y=%E4%B8%AD". A url that already has a query gets "&" instead of "?".
     * Keys and values are URL-encoded as UTF-8; a null value is sent as an empty value. Null or
     * empty parameters leave the url unchanged.
     */
    public static String SplitUrlWithparameters(String url, Map<String, ?> params) {
        String base = StringUtils.nullStrToEmpty(url);
        if (params == null || params.isEmpty()) {
            return base;
        }
        StringBuilder builder = new StringBuilder(base);
        boolean first = !base.contains("?");
        if (!first && !base.endsWith("?") && !base.endsWith("&")) {
            builder.append('&');
        }
        boolean appended = false;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (first && !appended) {
                builder.append('?');
            } else if (appended) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=')
                    .append(encode(StringUtils.nullStrToEmpty(entry.getValue())));
            appended = true;
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Blocking GET of the url with the same identity headers as the app's Volley requests (key,
     * ticket and user carry the session cookie, X-Uid the dealer id). Returns the body as UTF-8
     * text for a 2xx answer, or null when the request fails or answers otherwise. Must not run on
     * the main thread.
     */
    public static String getHtml(String url, String cookie, String dealerId) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            String key = StringUtils.nullStrToEmpty(cookie);
            connection.setRequestProperty("key", key);
            connection.setRequestProperty("ticket", key);
            connection.setRequestProperty("user", key);
            if (dealerId != null) {
                connection.setRequestProperty("X-Uid", dealerId);
            }
            connection.setRequestProperty("versionCode", String.valueOf(252));
            connection.setRequestProperty("versionName", "2.5.2");
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                LogUtils.e(TAG, "GET " + url + " answered " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Clears the WebView cookies (session and stored ones), so the next web page starts logged
     * out. A null context does nothing.
     */
    public static void removeSessionCookie(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync();
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            cookieSyncManager.stopSync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.flush();
        }
    }

    /**
     * Writes the login ticket (the session cookie the app sends as its "ticket" header) as a
     * "ticket" cookie for the web hosts the browser opens: the SSO, the store site and the user
     * centre. The ticket is PhoneConfiguration's cookie or, when that is blank, the logged-in
     * user's stored cookie. Without a ticket the cookie is written empty. A null context does
     * nothing.
     */
    public static void setTicketCookie(Context context) {
        if (context == null) {
            return;
        }
        String ticket = PhoneConfiguration.getInstance().cookie;
        if (StringUtils.isBlank(ticket) && context.getApplicationContext() instanceof APPApplication) {
            var loginUserBean = ((APPApplication) context.getApplicationContext()).getAppLoginUserBean();
            if (loginUserBean != null) {
                ticket = loginUserBean.getCookie();
            }
        }
        String content = "ticket=" + StringUtils.nullStrToEmpty(ticket) + ";";
        String[] hosts = {
                URLInterface.Companion.getBASE_SSO_URL(),
                URLInterface.Companion.getBASE_AUTOSPACE_URL(),
                URLInterface.Companion.getBASE_USER_CENTER_URL()
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync();
            for (String host : hosts) {
                CookieManager.getInstance().setCookie(host, content);
            }
            cookieSyncManager.stopSync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String host : hosts) {
                cookieManager.setCookie(host, content);
            }
            cookieManager.flush();
        }
    }
}
