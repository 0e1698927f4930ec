/*
 * Intercepts navigation in the e-sign WebView. Each URL is lowercased and matched against fixed
 * schemes and host fragments. Matches are handled natively by finishing the screen, copying text,
 * dialing, showing sign results or opening an external app. All other URLs are reloaded in the
 * same WebView after the view is notified. The class also reports selected network error codes,
 * cancels SSL errors, forwards page completion, and clears back history on the user-center account
 * page.
 */
package com.jalnetro.market.activity.esign.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnetro.market.activity.esign.view.ESignBrowserActivityView;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import java.util.Locale;

public class ESignWebViewClient extends WebViewClient
{
    private static String TAG = ESignWebViewClient.class.getSimpleName();
    private ESignBrowserActivityView mBrowserActivityView;

    public ESignWebViewClient(ESignBrowserActivityView mBrowserActivityView)
    {
        super();
        this.mBrowserActivityView = mBrowserActivityView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the six listed codes are reported to the view as a failure, but every error is
        // logged.
        super.onReceivedError(view, errorCode, description, failingUrl);
        // check network error
        if (errorCode == -6 || errorCode == -2 || errorCode == -1 || errorCode == -8 || errorCode == -7 || errorCode == -9) {
            if (mBrowserActivityView != null) {
                mBrowserActivityView.onReceivedError();
            }
        }

        LogUtils.e("loadResourceTimeInfo", "onReceivedError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error stops the load, so such pages are never shown.
        handler.cancel();
    }

    private static String SCHEMA_REAL = "jalnetro://esign/realBack";
    private static String SCHEMA_SIGN = "jalnetro://esign/signBack";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true without loading blocks every navigation while no view is attached.
        if (mBrowserActivityView == null)
            return true;

        // lowercase copy used for matching
        String orgUrl = url;
        // The lowercase copy is used only for matching. orgUrl keeps its original case for reading
        // query values and for the actual load, because names like signResult are case-sensitive.
        url = url.toLowerCase(Locale.US);

        if (url.equals("lanrario://finish")) {
            mBrowserActivityView.getBaseActivity().setResult(Activity.RESULT_CANCELED);
            mBrowserActivityView.getBaseActivity().finish();
            return true;
        } else if (url.startsWith("copy://")) {
            String key = orgUrl.substring(7);
            mBrowserActivityView.getPresenter().copyToClip(key);
            return true;
        } else if(url.startsWith("tel://")){
            if (mBrowserActivityView != null && mBrowserActivityView.getContext() != null) {
                Uri uri = Uri.parse("tel:" + StringUtils.getPhoneNumberFromUrl(url));
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                mBrowserActivityView.getContext().startActivity(intent);
            }
            return true;
        }else if(url.startsWith("tel:")){
            if (mBrowserActivityView != null && mBrowserActivityView.getContext() != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                mBrowserActivityView.getContext().startActivity(intent);
            }
            return true;
        }else if (url.contains("st.jingxi.com") ||
                url.contains("wqs.jd.com") ||
                url.contains("openapp.jdmobile") ||
                url.contains("applink/")) {
            /**
             * 取消京东相关的url跳转
             */
            return true;
        } else if (url.startsWith(SCHEMA_REAL.toLowerCase(Locale.US))) {
            Uri parseUri = Uri.parse(orgUrl);
            // The screen closes only when status parses as true. A status of "false" or "0", or no
            // status at all, leaves the page open.
            if (parseUri.getBooleanQueryParameter("status", false)) {
                Toast.makeText(mBrowserActivityView.getContext(), "认证成功", Toast.LENGTH_SHORT).show();
                mBrowserActivityView.getRxAppCompatActivity().finish();
            }
            return true;
        } else if (url.startsWith(SCHEMA_SIGN.toLowerCase(Locale.US))) {
            // These checks use the original-case URL, and signResult wins when both parameters
            // appear.
            if(orgUrl.contains("signResult")) {
                Uri parseUri = Uri.parse(orgUrl);
                Boolean signResult = parseUri.getBooleanQueryParameter("signResult",false);
                Toast.makeText(mBrowserActivityView.getContext(), "签署结果：" + signResult, Toast.LENGTH_SHORT).show();
            } else if(orgUrl.contains("tsignCode")) {
                Uri parseUri = Uri.parse(orgUrl);
                String tsignCode = parseUri.getQueryParameter("tsignCode");
                String msg;
                // Only tsignCode exactly "0" counts as success, and any other value shows the
                // failure toast.
                if(tsignCode.equals("0")) {
                    msg = "签署成功";
                } else {
                    msg = "签署失败";
                }
                Toast.makeText(mBrowserActivityView.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
            // A sign callback always finishes the activity, even when neither parameter was
            // present.
            mBrowserActivityView.getRxAppCompatActivity().finish();
            return true;
        } else if (url.startsWith("alipays")) {
            Intent intent;
            try {
                // URLs with this scheme go to the system. If no app can open them, the exception
                // is caught and the navigation is still swallowed.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orgUrl));
                mBrowserActivityView.getRxAppCompatActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // For all other URLs the view is notified first, then the original-case URL is loaded
        // explicitly. Returning true stops the WebView from also following the link itself.
        mBrowserActivityView.onPageStartingLoading();
        mBrowserActivityView.onLoadUrl(orgUrl);

        loadUrl(view, orgUrl);

        return true;
    }

    void loadUrl(WebView view, String url) {
        // A null WebView skips the load silently.
        if (view != null) {
            view.loadUrl(url);
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // The view is notified before super runs.
        if (mBrowserActivityView != null) {
            mBrowserActivityView.onPageLoadFinished();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // 进入用户中心account页面时清空历史记录
        if(view.getUrl().toLowerCase().contains(EnvConfiguration.getInstance().hostConfig.BASE_USER_CENTER_HOST() + "account/")){
            view.clearHistory();
        }
    }
}
