/*
 * Clears and writes WebView cookies through the com.tencent.smtt CookieManager.
 * removeSessionCookie wipes all cookies. setTicketCookie reads the stored access token from
 * UserUtils and writes it as an Authorization cookie for three hosts taken from EnvConfiguration.
 * Both methods return early on a null context. Both split on API level: below Lollipop the calls
 * sit between CookieSyncManager startSync and stopSync, while on Lollipop and above they go
 * straight to CookieManager.
 */
package com.jalnetro.market.base.utils;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

public class CookieUtils {

    public static void removeSessionCookie(Context context) {
        if (context == null) {
            return;
        }
        // createInstance runs before getInstance so that getInstance has a sync manager to return
        // for this context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync();
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            cookieSyncManager.stopSync();
        } else {
            // On API 21 and above no sync manager is created, and all cookies, session ones
            // included, are removed directly.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();//移除
            cookieManager.removeSessionCookie();
        }
    }


    /**
     * 同步cookie
     *
     * @param context
     */
    public static void setTicketCookie(Context context) {
        if (context == null) {
            return;
        }
        // Example: a stored token "abc" gives content "=abc;", so each host receives the cookie
        // string "Authorization=abc;".
        String content = "=" + UserUtils.getAccessToken(context) + ";";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync();
            // The same Authorization cookie goes to the SSO, auto-space H5 and user-center hosts,
            // so pages loaded from any of them carry the token.
            CookieManager.getInstance().setCookie(EnvConfiguration.getInstance().hostConfig.BASE_SSO_HOST(), "Authorization" + content);
            CookieManager.getInstance().setCookie(EnvConfiguration.getInstance().hostConfig.BASE_AUTO_SPACE_H5_HOST(), "Authorization" + content);
            CookieManager.getInstance().setCookie(EnvConfiguration.getInstance().hostConfig.BASE_USER_CENTER_HOST(), "Authorization" + content);
            cookieSyncManager.stopSync();
        } else {
            CookieManager instance = CookieManager.getInstance();

            /**
             * 用域名当作cookie key，如果该域名已经有了值，则会覆盖原来的token
             *
             * key-------value
             * BASE_SSO_HOST   AT
             * BASE_SSO_HOST   BT  (值覆盖了)
             *
             */

            instance.setCookie(EnvConfiguration.getInstance().hostConfig.BASE_SSO_HOST(), "Authorization" + content);

            instance.setCookie(EnvConfiguration.getInstance().hostConfig.BASE_AUTO_SPACE_H5_HOST(), "Authorization" + content);


            instance.setCookie(EnvConfiguration.getInstance().hostConfig.BASE_USER_CENTER_HOST(), "Authorization" + content);
        }
    }

}
