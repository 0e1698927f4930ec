/*
 * Exposes methods that page script can call through the JavaScript bridge. Each one forwards its
 * arguments to the UniversalWebViewLoaderListener given at construction, so login, car-model
 * selection, password change, history clearing and sharing are handled natively.
 */
package com.jalnetro.market.common.webviewtools;

import android.webkit.JavascriptInterface;

import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.browser.listener.UniversalWebViewLoaderListener;

public class WebViewJavaScriptInterface {
    private static String TAG = WebViewJavaScriptInterface.class.getCanonicalName();
    private UniversalWebViewLoaderListener listener;

    public WebViewJavaScriptInterface(UniversalWebViewLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * 登录成功，将token传给原生
     */
    @JavascriptInterface
    public void onSuccessLogin(String uid, String token) {
        LogUtils.e("Store Login>>>");
        // Only the token is forwarded to the listener.
        listener.onLoginSuccess(token);

    }
    /**
     * 选车型
     *
     */
    @JavascriptInterface
    public void selectCarModels() {
        listener.selectCarModels();
    }


    /**
     * 修改密码成功
     */
    @JavascriptInterface
    public void onChangePasswordSuccess(String ticket) {
        // The ticket goes to the listener, while the log records only a fixed label, not the
        // ticket value.
        listener.onChangePasswordSuccess(ticket);
        LogUtils.e(TAG, "ticket");
    }

    /**
     * web主动调用清空历史页
     */
    @JavascriptInterface
    public void clearHistory() {
        listener.clearHistory();
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void doShare(String title, String text, String imgUrl, String shareUrl,String orderId) {
        // All five share values are passed through unchanged and in the same order.
        listener.doShare(title,text,imgUrl,shareUrl,orderId);
    }

}
