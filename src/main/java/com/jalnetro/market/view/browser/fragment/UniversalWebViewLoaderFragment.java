/*
 * Hosts a web view that loads http pages with a cookie header and relays page events to the owning
 * activity. getInstance supplies the activity and start URL, and initView builds the swipe-refresh
 * layout and web view, then loads that URL. The web-view and chrome clients call back into
 * onPageStartingLoading, onLoadUrl, onPageLoadFinished and onReceivedError, which drive the
 * refresh spinner, the error view and nowLoadingUrl. handleBackPressed and onPageLoadFinished
 * share isGoBack so that, after a back step, nowLoadingUrl follows the page actually shown; the
 * current URL and web-view history are kept across state saves.
 */
package com.jalnetro.market.view.browser.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.base.view.DisLongPressWebView;
import com.jalnetro.market.common.views.RefreshImmediatelySwipeToRefreshLayout;
import com.jalnetro.market.common.webviewtools.APPWebChromeClient;
import com.jalnetro.market.common.webviewtools.APPWebViewClient;
import com.jalnetro.market.common.webviewtools.WebViewJavaScriptInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UniversalWebViewLoaderFragment extends UniversalWebViewLoaderFragmentController {


    RefreshImmediatelySwipeToRefreshLayout mSwipeRefreshLayout;
    DisLongPressWebView mWebView;

    /**
     * The page this fragment considers current; set by getInstance, the onLoadUrl callback, saved
     * state and back navigation.
     */
    private String nowLoadingUrl;
    private boolean isError;
    private View error_view;
    /**
     * Set by handleBackPressed and cleared by onPageLoadFinished once the back page has loaded.
     */
    private boolean isGoBack = false;
    private boolean isPaused = false;

    public UniversalWebViewLoaderFragment() {

    }

    /**
     * Sets the fields directly, so a fragment the system recreates through the empty constructor
     * lacks them until initView and saved state fill them in again.
     */
    public static UniversalWebViewLoaderFragment getInstance(BaseActivity mContext, String urlPath) {
        UniversalWebViewLoaderFragment fragment = new UniversalWebViewLoaderFragment();
        fragment.mContext = mContext;
        fragment.mController = mContext;
        fragment.nowLoadingUrl = urlPath;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The URL is restored before the base view is created, so the load in initView uses the
        // saved page.
        if (savedInstanceState != null) {
            nowLoadingUrl = savedInstanceState.getString("urlPath");
            if (mWebView != null) {
                mWebView.restoreState(savedInstanceState);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The URL and the web view's history go into the same bundle that onCreateView and
        // onActivityCreated read back.
        outState.putString("urlPath", nowLoadingUrl);
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);

    }

    @Override
    protected void initView(View view) {
        // After a recreation, getInstance did not run, so the controller falls back to the hosting
        // activity; without one the view stays uninitialised.
        if (mController == null) {
            mController = (BaseActivity) getContext();
        }
        if (mController == null) {
            return;
        }
        mContext = mController;

        super.initView(view);
        error_view = view.findViewById(R.id.error_view);
        initSwipeRefreshLayout(view);
        initWebView(view);

        if (mController.getWindow() != null) {
            // On each layout change of the window, searches the whole view tree for the matching
            // text and hides only the first view found.
            mController.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 隐藏X5内核显示的"QQ浏览器"文字
                    ArrayList<View> viewArrayList = new ArrayList<View>();
                    mController.getWindow().getDecorView().findViewsWithText(viewArrayList, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                    if (viewArrayList.size() > 0) {
                        viewArrayList.get(0).setVisibility(View.GONE);
                    }
                }
            });
        }
        view.findViewById(R.id.refreshBtn).setOnClickListener(v -> {
            refreshData();
        });
        // The start URL loads only after the web view and refresh layout exist, since loadUrl uses
        // both.
        loadUrl(nowLoadingUrl);
    }

    /**
     * Sets the ticket cookie before the web view is created, then configures scripting, storage,
     * zoom, long-press and the callback clients; the script interface is exposed to pages under
     * the name "android".
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        if (view == null) {
            return;
        }
        //初始化Cookie
        HttpUtils.setTicketCookie(getContext());

        mWebView = (DisLongPressWebView) view.findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开启js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //打开允许访问文件的权限
        webSettings.setAllowFileAccessFromFileURLs(true);
        //关闭缩放功能
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //缩放到全屏，不然会很小
        webSettings.setUseWideViewPort(true);
        //打开H5的本地缓存
        webSettings.setAppCacheEnabled(true);
        //打开html5的localStorage缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        //设为缩放到全屏
        webSettings.setLoadWithOverviewMode(true);

        //屏蔽长按
        mWebView.setLongClickable(false);
        // Returning true consumes every long press, so no context menu or text selection appears.
        mWebView.setOnLongClickListener(v -> true);
        //取消WebView中滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        //注册js与app交互的接口
        WebViewJavaScriptInterface myJavaScriptInterface = new WebViewJavaScriptInterface(UniversalWebViewLoaderFragment.this);
        mWebView.addJavascriptInterface(myJavaScriptInterface, "android");
        mWebView.setWebViewClient(new APPWebViewClient(mController, UniversalWebViewLoaderFragment.this));
        APPWebChromeClient appWebChromeClient=new APPWebChromeClient(mController, UniversalWebViewLoaderFragment.this);
        mWebView.setWebChromeClient(appWebChromeClient);
        mWebView.requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when isPaused was set, and clears the flag so a later resume does
        // not reload again.
        if (isPaused) {
            refreshData();
            isPaused = false;
        }
    }

    /**
     * Builds the layout only once; the refresh gesture reloads the current page rather than
     * nowLoadingUrl.
     */
    protected void initSwipeRefreshLayout(View view) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (RefreshImmediatelySwipeToRefreshLayout) view.findViewById(R.id.swipe_container_fragment);

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_color_blue,
                        R.color.refresh_progress_color_red, R.color.refresh_progress_color_yellow,
                        R.color.refresh_progress_color_green);
                mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
    }

    public void loadUrl(String url) {
        // Empty URLs and those not starting with the R.string.http prefix (compared in lowercase)
        // are ignored without any load or spinner.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (!url.toLowerCase().startsWith(getResources().getString(R.string.http))) {
            //暂时不支持加载页面以外的东西
            return;
        }
        //初始化webview
        if (mWebView == null) {
            initWebView(savedRootView);
        }
        if (!StringUtils.isEmpty(mWebView.getUrl())) {
            //与当前url相同时直接刷新
            if (url.toLowerCase().equals(mWebView.getUrl().toLowerCase())) {
                refreshData();
                return;
            }
        }
        // A blank cached cookie is filled from the stored login user before building headers.
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            APPApplication application = (APPApplication) mController.getApplication();
            if (application == null) {
                return;
            }
            PhoneConfiguration.getInstance().cookie = application.getAppLoginUserBean().getCookie();
        }
        //把cookie设置上去
        String cookie = PhoneConfiguration.getInstance().cookie;
        // Every load sends fixed version headers; the cookie header under the configured key is
        // added only when a cookie exists.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("versionCode", String.valueOf(252));
        extraHeaders.put("versionName", "2.5.2");
        if (!StringUtils.isEmpty(cookie)) {
            extraHeaders.put(getResources().getString(R.string.webview_header_key), cookie);
        }
        mWebView.loadUrl(url, extraHeaders);
        onPageStartingLoading();
    }

    /**
     * Clears the error state before reloading, so the error view hides even if the reload fails
     * again; reload uses the web view's current URL.
     */
    public void refreshData() {
        isError = false;
        error_view.setVisibility(View.GONE);
        mWebView.reload();

    }


    /**
     * Shows the activity's loading toast for every page start.
     */
    @Override
    protected void startSwipeRefreshing() {
        if (mSwipeRefreshLayout != null) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        mController.showLoadingToast();
    }

    /**
     * Hides both this fragment's spinner and the activity's loading state.
     */
    @Override
    protected void stopSwipeRefreshing() {
        LogUtils.e("stopSwipeRefreshing");
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mController.stopSwipeRefreshing();
    }

    public void enableSwipeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    public void disableSwipeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * After a back step the URL shown differs from the last loaded one, so nowLoadingUrl is taken
     * from the web view; a normal load keeps the value set by onLoadUrl.
     */
    @Override
    public void onPageLoadFinished() {
        stopSwipeRefreshing();
        if (isGoBack) {
            //回退时，不能用之前的地址去刷新
            nowLoadingUrl = mWebView.getUrl();
        }
        isGoBack = false;
    }

    @Override
    public void onPageStartingLoading() {
        LogUtils.e("onPageStartingLoading");
        startSwipeRefreshing();
    }

    @Override
    public void onLoadUrl(String nowLoadingUrl) {
        this.nowLoadingUrl = nowLoadingUrl;
    }

    @Override
    public void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    /**
     * 可返回上一页代码片段
     */
    public boolean handleBackPressed() {
        if (mWebView.canGoBack()) {
            isGoBack = true;
            isError = false;
            error_view.setVisibility(View.GONE);
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mWebView != null && savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        }
    }

    /**
     * Shows the error view; refreshData or a back step hides it again.
     */
    @Override
    public void onReceivedError() {
        isError = true;
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadJavaScriptFunction(String str) {
        LogUtils.e("" + str);
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + str);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_install_service_order;
    }
}
