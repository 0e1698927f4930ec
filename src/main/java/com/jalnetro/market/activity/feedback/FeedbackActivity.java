/*
 * Hosts a web page in an X5 WebView under a toolbar, with FeedbackActivityPresenter configuring
 * the WebView and supplying headers and the current URL. The presenter and page callbacks call
 * back through the view methods here. beforeCreate reads noToolbar, afterCreate builds the
 * presenter, initView binds the widgets and hands the WebView over, and then the presenter's
 * current URL is loaded. The start, progress, title, finish and error callbacks drive the progress
 * bar and toolbar title, sharing the isError and isGoBack flags. Full-screen video moves a custom
 * view into videoLayout in landscape, and onHideCustomView undoes it, also when back is pressed.
 */
package com.jalnetro.market.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.leaf.library.StatusBarUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.feedback.presenter.FeedbackActivityPresenter;
import com.jalnetro.market.activity.feedback.view.FeedbackActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.plugins.original.R;

import gov.lanrario.lunzi.util.LanrarioSPUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

public class FeedbackActivity extends BaseActivity<FeedbackActivityPresenter> implements FeedbackActivityView {
    /**
     * The widget fields are bound in initView and stay null before it, which is why loadUrl binds
     * mWebView itself when it is still null.
     */
    WebView mWebView;
    AnimateHorizontalProgressBar mAnimateHorizontalProgressBar;
    ImageButton backImageButton;
    ImageButton closeImageButton;
    FrameLayout mFrameLayout;
    FrameLayout videoLayout;
    TextView toolbarTextView;
    TextView rightActionButton;

    /**
     * Stored together with nVideoView in setFullScreen; onHideCustomView uses it to tell the
     * WebView the custom view is gone.
     */
    private IX5WebChromeClient.CustomViewCallback callback;
    /**
     * Non-null only while a full-screen custom view is shown; setFullScreen, onBackPressed and the
     * special back button all branch on it.
     */
    View nVideoView;

    /**
     * Set by onReceivedError and cleared by refreshData and back navigation; while true, page
     * titles are not shown, so the failure title stays.
     */
    private boolean isError;

    /**
     * Set only when the WebView navigates back, so that onPageLoadFinished re-syncs the presenter
     * URL and toolbar title with the restored page.
     */
    private boolean isGoBack = false;
    /**
     * Read in beforeCreate and saved in onSaveInstanceState; it also keeps the toolbar hidden
     * after full-screen video ends.
     */
    private boolean noToolbar = false;

    /**
     * Shown only during full-screen video; its button specialBackIb is the way out of it.
     */
    View specialBack;
    View specialBackIb;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_browser;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The light status bar flag exists only from API 23, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        StatusBarUtil.setTransparentForWindow(this);
        // Saved state wins over the intent, so the value survives recreation; with neither present
        // it stays false.
        if(savedInstanceState != null && savedInstanceState.containsKey("noToolbar")){
            noToolbar = savedInstanceState.getBoolean("noToolbar",false);
        }else if(getIntent() != null) {
            noToolbar = getIntent().getBooleanExtra("noToolbar", false);
        }

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The presenter must exist before initView, which calls mPresenter.initWebView, and
        // loading only starts once the WebView is configured.
        mPresenter = new FeedbackActivityPresenter(this,savedInstanceState);
        initView();
        loadUrl(mPresenter.getNowLoadingUrl());
    }

    @Override
    public void initView() {
        videoLayout = findViewById(R.id.video_layout);
        specialBack = findViewById(R.id.special_back);
        specialBackIb = findViewById(R.id.special_back_ib);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame);

        if(noToolbar){
            mFrameLayout.setVisibility(View.GONE);
        }

        mAnimateHorizontalProgressBar = (AnimateHorizontalProgressBar) findViewById(R.id.animate_progress_bar);
        // The bar stays hidden until onPageStartingLoading, and max 100 matches the 0 to 100
        // progress passed to onProgressChanged.
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        mAnimateHorizontalProgressBar.setMax(100);

        backImageButton = (ImageButton) findViewById(R.id.back_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first toolbar back press, a close button appears so the user can leave
                // without stepping through the whole history.
                showCloseButton();
                onBackPressed();
            }
        });

        specialBackIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nVideoView != null){
                    onHideCustomView();
                }
            }
        });

        closeImageButton = (ImageButton) findViewById(R.id.close_btn);
        closeImageButton.setVisibility(View.GONE);
        // Close ends the screen with RESULT_CANCELED whatever history the WebView still holds.
        closeImageButton.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        toolbarTextView = (TextView) findViewById(R.id.toolbar_title);

        rightActionButton = (TextView) findViewById(R.id.action_share);
        rightActionButton.setVisibility(View.GONE);

        mWebView = (WebView) findViewById(R.id.webView);
        mPresenter.initWebView(mWebView);

        // hide the "QQ浏览器" label that the X5 core adds to the window
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outView = new ArrayList<>();
                // This runs on every layout change because the label can be added at any time;
                // only the first matching view is hidden.
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                if (outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs at most once, since a visible close button returns early. The title gets two toolbar
     * heights of padding on each side to clear the back and close buttons; with a 56 px toolbar
     * height that is 112 px left and right.
     */
    private void showCloseButton(){
        if(closeImageButton.getVisibility() == View.VISIBLE)
            return;
        closeImageButton.setVisibility(View.VISIBLE);
        toolbarTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2 ,0,getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2,0);
    }

    /**
     * Ignores empty URLs and any URL whose lower-cased form does not start with the R.string.http
     * prefix. Reloads instead of loading when the URL equals the current one, ignoring case.
     * Otherwise it loads with the presenter's headers plus Referer and, when a token exists,
     * Authorization.
     */
    public void loadUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (!url.toLowerCase().startsWith(getContext().getResources().getString(R.string.http))) {
            return;
        }

        // Covers a call made before initView: the WebView is bound and configured here first.
        if (mWebView == null) {
            mWebView = (WebView) findViewById(R.id.webView);
            mPresenter.initWebView(mWebView);
        }

        if (!StringUtils.isEmpty(mWebView.getUrl()) && url.toLowerCase().equals(mWebView.getUrl().toLowerCase())) {
            refreshData();
            return;
        }

        String accessToken = UserUtils.getAccessToken(this);

        Map<String,String> extraHeaders = mPresenter.getHeaders();
        extraHeaders.put("Referer", ((StringUtils.isEmpty(url) ? "http://market.example/" : url)));
        // An empty access token adds no Authorization header at all.
        if(!StringUtils.isEmpty(accessToken))
            extraHeaders.put("Authorization", accessToken);

        mWebView.loadUrl(url, extraHeaders);

        // The progress bar and loading title are reset right after the request is issued.
        onPageStartingLoading();
    }

    @Override
    public void onPageStartingLoading(){
        mAnimateHorizontalProgressBar.setProgress(0);
        mAnimateHorizontalProgressBar.setVisibility(View.VISIBLE);
        // This loading text stays until onReceivedTitle or onReceivedError replaces it.
        toolbarTextView.setText(getResources().getString(R.string.network_loading));
    }

    @Override
    public void doShare(String channelId, String channelType, String title, String text, String imageUrl) {
        mPresenter.doShare(channelId, channelType, title, text, imageUrl);
    }

    @Override
    public void saveImage(String image) {
        mPresenter.saveImage(image);
    }

    @Override
    public void onChangePasswordSuccess(String accessToken) {
        ToastUtils.showLong("修改密码成功");

        LanrarioSPUtils.put(getApplicationContext(), "flutter.saved_access_token_v4", accessToken);

        Intent intent = new Intent();
        intent.putExtra("ticket",accessToken);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public FeedbackActivityPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void hideToolbar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideStatusBar(boolean darkMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusBarUtil.setTransparentForWindow(FeedbackActivity.this);
                if(darkMode){
                    StatusBarUtil.setDarkMode(FeedbackActivity.this);
                }else{
                    StatusBarUtil.setLightMode(FeedbackActivity.this);
                }
            }
        });
    }

    @Override
    public void setFullScreen(View view, IX5WebChromeClient.CustomViewCallback callback) {

        if (nVideoView != null) {
            callback.onCustomViewHidden();
            return;
        }

        nVideoView = view;
        view.setVisibility(View.VISIBLE);
        this.callback = callback;

        if (videoLayout.getChildCount() > 0) {
            videoLayout.removeAllViews();
        }

        videoLayout.addView(nVideoView);
        videoLayout.setVisibility(View.VISIBLE);
        videoLayout.bringToFront();

        //横屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        specialBack.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public synchronized void onHideCustomView() {
        if (nVideoView == null)
            return;

        try {
            callback.onCustomViewHidden();
        } catch (Exception ignored) {
        }
        if (nVideoView != null) {
            nVideoView.setVisibility(View.GONE);
            nVideoView = null;
        }

        videoLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        specialBack.setVisibility(View.GONE);
        if(!noToolbar) {
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStatusBarColor(String hexColor, boolean isLightDisplay){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(StringUtils.isBlank(hexColor)){
                    return;
                }

                try {
                    int color;
                    if(hexColor.startsWith("#")){
                        color = Color.parseColor(hexColor);
                    }else{
                        String hexColorTmp = "#" + hexColor;
                        color = Color.parseColor(hexColorTmp);
                    }

                    StatusBarUtil.setColor(FeedbackActivity.this, color, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(isLightDisplay){
                    StatusBarUtil.setDarkMode(FeedbackActivity.this);
                }else{
                    StatusBarUtil.setLightMode(FeedbackActivity.this);
                }
            }
        });
    }

    @Override
    public void onReceivedTitle(String title) {
        if(!StringUtils.isEmpty(title)) {
            if(!title.toLowerCase().contains("market.example") && !isError) {
                toolbarTextView.setText(title);
            }
        }
    }

    @Override
    public void refreshData() {
        // isError is cleared before reloading so the reloaded page's title can show again.
        isError = false;
        mWebView.reload();
    }


    @Override
    public void onLoadUrl(String url) {
        mPresenter.setNowLoadingUrl(url);
    }

    @Override
    public void clearHistory() {
        if(this.mWebView != null) {
            LogUtils.e("clearHistory");
            mWebView.clearHistory();
        }
    }

    @Override
    public void onBackPressed() {
        if (nVideoView != null) {
            onHideCustomView();
            return;
        }

        if(mWebView.canGoBack()) {
            isGoBack = true;
            isError = false;
            mWebView.goBack();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // The boolean is stored boxed, and beforeCreate reads it back with getBoolean.
        outState.putSerializable("noToolbar",noToolbar);
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // WebView state is restored only when both the WebView and the bundle exist.
        if(mWebView!=null && savedInstanceState!=null){
            mWebView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onReceivedError() {
        isError = true;
        mAnimateHorizontalProgressBar.setProgress(0);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        rightActionButton.setVisibility(View.VISIBLE);
        rightActionButton.setText("重新加载");
        rightActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                refreshData();
                rightActionButton.setVisibility(View.GONE);
            }
        });

        toolbarTextView.setText("加载失败");
    }

    @Override
    public void loadJavaScriptFunction(String javaScript){
        LogUtils.e(""+javaScript);

        if(mWebView!=null) {
            // The script runs by loading it as a javascript: URL, and nothing happens while the
            // WebView is null.
            mWebView.loadUrl("javascript:"+javaScript);
        }
    }

    @Override
    public void onPageLoadFinished() {
        if (isGoBack) {
            mPresenter.setNowLoadingUrl(mWebView.getUrl());
        }
        mAnimateHorizontalProgressBar.setProgress(100);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);

        if(isGoBack){
            LogUtils.e("title1:" + mWebView.getTitle());
            if(!isError) {
                toolbarTextView.setText(mWebView.getTitle());
            }
        }

        isGoBack = false;
    }


    @Override
    public void onProgressChanged(WebView webView, int progress) {
        mAnimateHorizontalProgressBar.setProgress(progress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // The presenter sees the result before the base class does.
        mPresenter.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onResume(){
        // The WebView is resumed before super.onResume and paused before super.onPause.
        if(mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        super.onResume();
    }

    @Override
    protected void onPause(){
        if(mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != mWebView) {
            // The WebView is destroyed before the base class finishes destruction.
            mWebView.destroy();
        }

        super.onDestroy();
    }
}
