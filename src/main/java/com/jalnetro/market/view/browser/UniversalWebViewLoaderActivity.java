/*
 * Browser screen, routed as "browser". It takes its URL from saved state or from a Base64 intent
 * extra, sets up a WebView with JavaScript, storage and a script bridge named "android", and loads
 * pages with version and cookie headers. The overridden controller callbacks drive the refresh
 * spinner, toolbar title and error view. The shared isGoBack and isError flags decide whether a
 * title comes from those callbacks or from the WebView itself. Opening the login URL first clears
 * session state and hides the toolbar.
 */
package com.jalnetro.market.view.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.base.view.DisLongPressWebView;
import com.jalnetro.market.common.webviewtools.APPWebChromeClient;
import com.jalnetro.market.common.webviewtools.APPWebViewClient;
import com.jalnetro.market.common.webviewtools.WebViewJavaScriptInterface;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.browser.controller.UniversalWebViewLoaderController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

@Router("browser")
public class UniversalWebViewLoaderActivity extends UniversalWebViewLoaderController {
    private static String TAG = UniversalWebViewLoaderActivity.class.getSimpleName();
    private DisLongPressWebView mWebView;
    /**
     * URL of the current page, updated by onLoadUrl and after back navigation, and saved under
     * "urlPath".
     */
    private String nowLoadingUrl;
    /**
     * Set by onBackPressed and cleared at the end of onPageLoadFinished; while it is set,
     * onReceivedTitle ignores titles.
     */
    private boolean isGoBack = false;
    /**
     * Start time of a login page load, used to report how long that load took.
     */
    private long loginPageLoadStart;
    private View error_view;
    /**
     * Set by onReceivedError and cleared on refresh or back; while set, it stops title updates so
     * the error title stays.
     */
    private boolean isError;
    /**
     * Set on pause so that onResume reloads the page once after the screen returns.
     */
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_universal_webview_loader);

        // A restored URL takes priority, and the intent extra is decoded only when nothing was
        // restored.
        if (savedInstanceState != null) {
            nowLoadingUrl = savedInstanceState.getString("urlPath");
        }

        if (getIntent() != null && getIntent().getExtras() != null
                && StringUtils.isBlank(nowLoadingUrl)) {
            // The extra holds the URL as Base64 text; the decoded bytes become a String using the
            // platform default charset.
            nowLoadingUrl = new String(Base64.decode(getIntent().getStringExtra("urlPath"), Base64.DEFAULT));
        }

        // Case-insensitive substring match against the login URL: it removes the session cookie,
        // hides the toolbar, deletes the "LoginUser" push tag and clears the stored tag.
        if (StringUtils.nullStrToEmpty(nowLoadingUrl).toLowerCase().contains(URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())) {
            HttpUtils.removeSessionCookie(this);
            getActionBarToolbar().setVisibility(View.GONE);
            PushAgent.getInstance(this).getTagManager().deleteTags((b, result) -> {
            }, "LoginUser");
            FunctionUtils.saveStoreTag(this, null);
        }

        LogUtils.e(TAG, nowLoadingUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a pause, not on the first resume.
        if (isPaused) {
            refreshData();
            isPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("加载中...");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        error_view = findViewById(R.id.error_view);
        initWebView();
        // After each layout change of the window, hides the first view whose text contains the
        // fixed label.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outView = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (null != outView && outView.size() > 0)
                    outView.get(0).setVisibility(View.GONE);
            }
        });

        // loadUrl ignores nowLoadingUrl if it is empty or not http.
        loadUrl(nowLoadingUrl);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // Makes the method idempotent, since loadUrl also calls it.
        if (null != mWebView)
            return;
        // The ticket cookie is set before the WebView loads anything.
        HttpUtils.setTicketCookie(this);

        mWebView = (DisLongPressWebView) findViewById(R.id.webview);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setLongClickable(false);
        // Returning true consumes long presses, so no context menu or text selection appears.
        mWebView.setOnLongClickListener(v -> true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Exposes WebViewJavaScriptInterface to page scripts as the global "android" object.
        mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "android");

        mWebView.setWebViewClient(new APPWebViewClient(this, this));
        APPWebChromeClient appWebChromeClient = new APPWebChromeClient(this, this);
        mWebView.setWebChromeClient(appWebChromeClient);
        mWebView.requestFocus(View.FOCUS_DOWN);
        OverScrollLayout overScroll = findViewById(R.id.overscroll);
    }


    public void loadUrl(String mUrl) {

        if (StringUtils.isEmpty(mUrl))
            return;

        // Only URLs whose lowercased form starts with the R.string.http resource are loaded; any
        // other URL is dropped silently.
        if (!mUrl.toLowerCase().startsWith(getResources().getString(R.string.http)))
            return;

        if (null == mWebView) {
            initWebView();
        }

        // If the URL matches the current page (ignoring case), the page is reloaded rather than
        // navigated to again.
        if (!StringUtils.isEmpty(mWebView.getUrl()) && mUrl.toLowerCase()
                .equals(mWebView.getUrl().toLowerCase())) {
            refreshData();
            return;
        }

        // The cookie is cached in the PhoneConfiguration singleton and filled from the logged-in
        // user when blank; nothing loads if the application is null.
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            APPApplication application = (APPApplication) getApplication();
            if (application == null) return;
            PhoneConfiguration.getInstance().cookie = application.getAppLoginUserBean().getCookie();
        }

        String cookie = PhoneConfiguration.getInstance().cookie;

        Map<String, String> headers = new HashMap<String, String>();
        // Fixed version headers are sent with every load.
        headers.put("versionCode", String.valueOf(252));
        headers.put("versionName", "2.5.2");
        if (!StringUtils.isEmpty(cookie))
            headers.put(getResources().getString(R.string.webview_header_key), cookie);

        mWebView.loadUrl(mUrl, headers);
        // Called directly here, so the spinner and loading title start as soon as the load is
        // requested.
        onPageStartingLoading();
    }

    @Override
    public void refreshData() {
        // Clearing isError lets titles update again after the reload.
        isError = false;
        error_view.setVisibility(View.GONE);
        mWebView.reload();
    }

    public void refreshData(View v) {
        refreshData();
    }

    @Override
    public void onPageLoadFinished() {
        // Reports the login page load time in milliseconds as the event value; for example, a
        // start at 1000 and a finish at 1750 sends "750".
        if (nowLoadingUrl.toLowerCase().contains(URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())) {
            MobclickAgent.onEvent(this, UmengConstant.Webview_Load_Login_Cost_Time.toString(), String.valueOf(System.currentTimeMillis() - loginPageLoadStart));
        }
        stopSwipeRefreshing();

        // After back navigation, the URL is synced from the WebView and the title is read from it,
        // because onReceivedTitle skipped titles while isGoBack was set.
        if (isGoBack) {
            nowLoadingUrl = mWebView.getUrl();
        }

        if (isGoBack) {
            LogUtils.e("title1:" + mWebView.getTitle());
            if (!isError) setToolbarTitle(mWebView.getTitle());
        }

        isGoBack = false;
    }


    @Override
    public void onPageStartingLoading() {
        if (nowLoadingUrl.toLowerCase().contains(URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())) {
            loginPageLoadStart = System.currentTimeMillis();
        }
        startSwipeRefreshing();
        setToolbarTitle("加载中...");
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }


    @Override
    public void onReceivedTitle(String title) {
        // The title is skipped during back navigation, when empty, when it contains the fixed host
        // fragment, or while an error is showing.
        if (!isGoBack && !StringUtils.isEmpty(title) && !title.toLowerCase().contains("shop.example") && !isError)
            setToolbarTitle(title);
    }

    @Override
    public void onLoadUrl(String url) {
        nowLoadingUrl = url;
    }

    @Override
    public void clearHistory() {
        if (null != mWebView) {
            LogUtils.e("clearHistory");
            mWebView.clearHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, and only falls through to the default
        // activity back handling when there is no history left.
        if (mWebView.canGoBack()) {
            isGoBack = true;
            isError = false;
            error_view.setVisibility(View.GONE);
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads "urlPath" back, and the WebView's history state is stored in the same
        // bundle.
        outState.putString("urlPath", nowLoadingUrl);
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != mWebView && null != savedInstanceState)
            mWebView.restoreState(savedInstanceState);
    }


    @Override
    public void onReceivedError() {
        isError = true;
        error_view.setVisibility(View.VISIBLE);
        // Because isError is set, later title callbacks leave this error title in place.
        setToolbarTitle("网络错误");
    }


    @Override
    public void loadJavaScriptFunction(String jsFunction) {
        LogUtils.e(jsFunction + "");
        if (null != this.mWebView) {
            // Runs the script in the current page by loading it as a javascript: URL.
            mWebView.loadUrl("javascript:" + jsFunction);
        }
    }
}
