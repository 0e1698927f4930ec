/*
 * Resolves a URL from saved state or intent extras and loads it into a web view, sending a cookie
 * from PhoneConfiguration or the logged-in user as a request header. The web view and Chrome
 * clients are given this activity, and its callback overrides update the toolbar title, the
 * swipe-refresh indicator and an error view. Two flags decide which title wins: isGoBack makes
 * onPageLoadFinished take the title from the web view, and isError keeps the error title until a
 * reload or back step. Returning after a pause reloads the page, and login-page loads are timed
 * and reported to analytics.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.DisLongPressWebview;
import com.jalnetro.market.common.webviewtools.APPWebChromeClient;
import com.jalnetro.market.common.webviewtools.APPWebViewClient;
import com.jalnetro.market.common.webviewtools.WebViewJavaScriptInterface;
import com.jalnetro.market.controller.UniversalWebviewLoaderController;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class UniversalWebviewLoaderActivity extends UniversalWebviewLoaderController {

    private static String TAG = UniversalWebviewLoaderActivity.class.getSimpleName();

    private DisLongPressWebview mWebView;
    private View error_view;
    /**
     * The URL treated as current: set in onCreate, replaced by onLoadUrl, and replaced by the web
     * view's URL after a back navigation.
     */
    private String nowLoadingUrl;
    /**
     * Set by onBackPressed and cleared at the end of onPageLoadFinished, so it covers the load
     * triggered by one back step.
     */
    private boolean isGoBack = false;
    /**
     * Set by onReceivedError and cleared by refreshData and by back navigation; while set, page
     * titles do not replace the error title.
     */
    private boolean isError;
    /**
     * Set on each pause so that onResume reloads only after a real pause and not on the first
     * start.
     */
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_webview_loader);

        if (savedInstanceState != null){
            nowLoadingUrl = savedInstanceState.getString(getResources().getString(R.string._intent_key_page_type_url));
        }

        // The intent is consulted only when the bundle gave no usable URL, so a saved URL takes
        // precedence.
        if (getIntent() != null && getIntent().getExtras() != null && StringUtils.isBlank(nowLoadingUrl)){
            nowLoadingUrl = getIntent().getExtras().getString(getResources().getString(R.string._intent_key_page_type_url), "");
        }

        // nullStrToEmpty keeps a missing URL from failing here; the check is a case-insensitive
        // substring match.
        if (StringUtils.nullStrToEmpty(nowLoadingUrl).toLowerCase().contains(
                URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())){
            /*如果是登录的URL,清除Cookie并隐藏标题栏*/
            HttpUtils.removeSessionCookie(this);
            getActionBarToolbar().setVisibility(View.GONE);
        }

        LogUtils.e(TAG, nowLoadingUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stored under the same resource key that onCreate reads back.
        outState.putString(getResources().getString(R.string._intent_key_page_type_url),
                nowLoadingUrl);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            refreshData();//加载网页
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
        // Placeholder until a real title comes from onReceivedTitle or onPageLoadFinished.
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

        // On each layout change, searches the window for views whose text matches a fixed string
        // and hides the first match; because it runs again on every layout pass, a matching view
        // that appears later is hidden too.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                ArrayList<View> outView = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                int cnt = outView.size();
                if (outView != null && outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });

        // Starts loading with the URL resolved in onCreate.
        loadUrl(nowLoadingUrl);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // Guarded so that loadUrl can call it without reconfiguring a web view that already
        // exists.
        if (mWebView == null) {
            mWebView = (DisLongPressWebview) findViewById(R.id.webview);

            com.tencent.smtt.sdk.WebSettings mWebSettings = mWebView.getSettings();
            mWebSettings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);
            // JavaScript must stay enabled for pages to reach the interface registered below.
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setSupportZoom(false);
            mWebSettings.setBuiltInZoomControls(false);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setAppCacheEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setLoadWithOverviewMode(true);

            /*关闭长按事件*/
            mWebView.setLongClickable(false);
            // Returning true consumes every long press, so no selection or context menu opens.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    return true;
                }
            });
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setVerticalScrollBarEnabled(false);

            // Exposes WebViewJavaScriptInterface to page scripts as window.android.
            mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "android");

            mWebView.setWebViewClient(new APPWebViewClient(this, this));
            APPWebChromeClient mAPPWebChromeClient = new APPWebChromeClient(this, this);
            mWebView.setWebChromeClient(mAPPWebChromeClient);
            mWebView.requestFocus(View.FOCUS_DOWN);

            OverScrollLayout layout = (OverScrollLayout) findViewById(R.id.overscroll);

        }
    }

    public void loadUrl(String url) {
        // Only URLs that start with the R.string.http resource, compared in lower case, are
        // loaded; empty or other URLs are dropped without notice.
        if (!StringUtils.isEmpty(url) && url.toLowerCase().startsWith(getResources().getString(R.string.http))) {
            if (mWebView == null) {
                initWebView();
            }
            // A URL that matches the one already shown, ignoring case, is reloaded instead of
            // loaded again.
            if (!StringUtils.isEmpty(mWebView.getUrl()) && url.toLowerCase().equals(mWebView.getUrl().toLowerCase())) {
                refreshData();
            } else {
                // A blank cached cookie is filled from the logged-in user bean; when there is no
                // application object the load is abandoned.
                if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
                    APPApplication app = (APPApplication) this.getApplication();
                    if (app != null) {
                        PhoneConfiguration.getInstance().cookie = app.getAppLoginUserBean().getCookie();
                    } else {
                        return;
                    }
                }

                String cookie = PhoneConfiguration.getInstance().cookie;
                // A non-empty cookie is sent as a header named by the webview_header_key resource;
                // otherwise the page loads with no extra headers.
                if (!StringUtils.isEmpty(cookie)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getResources().getString(R.string.webview_header_key), cookie);
                    mWebView.loadUrl(url, map);
                } else {
                    mWebView.loadUrl(url);
                }

                // Starts the refresh indicator, the loading title and the login timer for this
                // load.
                onPageStartingLoading();
            }
        }
    }

    @Override
    public void refreshData() {
        // Clears the error state first so that titles from the reloaded page can show again.
        isError = false;
        error_view.setVisibility(View.GONE);
        mWebView.reload();
    }

    @Override
    public void onPageLoadFinished() {
        // For login pages this reports the time since onPageStartingLoading, e.g. a start at 1000
        // ms and a finish at 3500 ms sends "2500".
        if (nowLoadingUrl.toLowerCase().contains(URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())){
            MobclickAgent.onEvent(this, UmengConstant.Webview_Load_Login_Cost_Time.toString(), String.valueOf(System.currentTimeMillis() - loginPageLoadStart));
        }
        stopSwipeRefreshing();

        // After a back step nowLoadingUrl no longer matches the page, so the web view's URL and
        // title take over, unless an error page is showing.
        if (isGoBack) nowLoadingUrl = mWebView.getUrl();
        if (isGoBack) {
            LogUtils.e("title1:" + mWebView.getTitle());
            if(!isError) setToolbarTitle(mWebView.getTitle());
        }
        isGoBack = false;
    }

    /**
     * Written only when a login-page load starts and read when that load finishes.
     */
    private long loginPageLoadStart;

    @Override
    public void onPageStartingLoading() {
        if (nowLoadingUrl.toLowerCase().contains(URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())){
            loginPageLoadStart = System.currentTimeMillis();
        }
        startSwipeRefreshing();
        setToolbarTitle("加载中...");
    }

    @Override
    public void onReceivedTitle(String title) {

        // Titles are ignored during back navigation (onPageLoadFinished sets them then), when
        // empty, when they contain the site domain, and after an error.
        if (!isGoBack &&
                !StringUtils.isEmpty(title) &&
                !title.toLowerCase().contains("jalnetro.com") && !isError
                ) {
            setToolbarTitle(title);
        }
    }

    @Override
    public void onLoadUrl(String url) {
        // Records the URL without loading it; the title and login-timing checks read this value.
        nowLoadingUrl = url;
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and resets the error state; the activity closes only
        // when no history is left.
        if (mWebView.canGoBack()) {
            isGoBack = true;
            isError=false;
            error_view.setVisibility(View.GONE);
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also stores the web view's history in the same bundle; onRestoreInstanceState restores
        // it only when the web view already exists.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mWebView != null && savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        }
    }

    /**
     * Its View parameter matches the signature of an XML onClick handler; it just delegates to
     * refreshData.
     */
    public void refreshData(View view) {
        refreshData();
    }

    @Override
    public void onReceivedError() {
        isError = true;
        error_view.setVisibility(View.VISIBLE);
        setToolbarTitle("网络错误");
    }

    @Override
    public void loadJavaScriptFunction(String js) {
        LogUtils.e("" + js);
        if (mWebView != null) {
            // Runs the script by loading a javascript: URL; nothing happens while the web view
            // does not exist yet.
            mWebView.loadUrl("javascript:" + js);
        }
    }
}
