/*
 * Shows a web page with a toolbar title, an animated progress bar, back and close buttons, and a
 * reload action that appears after a load error. The presenter is built from the launching Intent
 * and saved state. initView then wires the views and hands the WebView to it, and loadUrl opens
 * the presenter's current URL. Load callbacks from outside the class update the progress bar and
 * title, while isGoBack, isError and hasFinishedPress decide when titles show, when the
 * presenter's URL is refreshed, and that finishing by back press happens once. The WebView and its
 * timers follow the activity's resume, pause and destroy.
 */
package com.jalnetro.market.activity.esign;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.leaf.library.StatusBarUtil;
import com.jalnetro.market.activity.esign.presenter.ESignBrowserActivityPresenter;
import com.jalnetro.market.activity.esign.view.ESignBrowserActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

public class ESignBrowserActivity extends BaseActivity<ESignBrowserActivityPresenter> implements ESignBrowserActivityView  {

    WebView mWebView;
    ImageButton backImageButton;
    TextView rightActionButton;
    ImageButton closeImageButton;

    AnimateHorizontalProgressBar mAnimateHorizontalProgressBar;
    TextView toolbarTextView;

    /**
     * isError keeps the failure title from being replaced by page titles until a reload or back
     * step. isGoBack marks the load caused by goBack. hasFinishedPress lets the finishing back
     * press happen only once.
     */
    private boolean isError;
    private boolean isGoBack = false;
    private boolean hasFinishedPress = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_e_sign_browser;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState){
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //加载页面修改状态栏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new ESignBrowserActivityPresenter(this, getIntent(), savedInstanceState);
        initView();

        loadUrl(mPresenter.getNowLoadingUrl());
    }

    /**
     * 用onNewIntent获取Intent信息
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        this.setIntent(newIntent);

        //处理传递过来的信息
        mPresenter.processExtraData(newIntent);
    }

    @Override
    public void initView() {
        mAnimateHorizontalProgressBar = findViewById(R.id.animate_progress_bar);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        // Progress runs from 0 to 100, matching WebView progress values.
        mAnimateHorizontalProgressBar.setMax(100);

        backImageButton = findViewById(R.id.back_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the close button before going back, so it stays available after any back
                // step.
                showCloseButton();
                onBackPressed();
            }
        });

        rightActionButton = findViewById(R.id.action_share);
        rightActionButton.setVisibility(View.GONE);

        closeImageButton = findViewById(R.id.close_btn);
        closeImageButton.setVisibility(View.GONE);
        // Closes without walking back through history, with RESULT_CANCELED.
        closeImageButton.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        toolbarTextView = findViewById(R.id.toolbar_title);

        mWebView = findViewById(R.id.webView);
        mPresenter.initWebView(mWebView);
        // Because it is called here, the close button is already visible after setup, and later
        // calls from the back button stop at the visibility check.
        showCloseButton();
    }

    /**
     * Shows the close button once and pads the title by two toolbar heights on each side to keep
     * it clear of the buttons. For example, a toolbar_height of 56px gives 112px on the left and
     * on the right.
     */
    private void showCloseButton(){
        if( closeImageButton.getVisibility() == View.VISIBLE ){
            return;
        }
        closeImageButton.setVisibility(View.VISIBLE);
        toolbarTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2,
                0,
                getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2,
                0);
    }

    /**
     * Same rules as the Dzg loadUrl: empty URLs and URLs without the http prefix are ignored, and
     * a case-insensitive match with the current URL reloads, which also clears isError.
     */
    public void loadUrl(String requestUrl){
        if(StringUtils.isEmpty(requestUrl)){
            return;
        }
        if( !requestUrl.toLowerCase().startsWith(getContext().getResources().getString(R.string.http)) ){
            return;
        }

        // Finds and sets up only the WebView, not the other views, so the progress bar and title
        // must already exist when onPageStartingLoading runs below.
        if(mWebView == null){
            mWebView = findViewById(R.id.webView);
            mPresenter.initWebView(mWebView);
        }
        if(!StringUtils.isEmpty(mWebView.getUrl()) && requestUrl.toLowerCase().equals(mWebView.getUrl().toLowerCase())){
            refreshData();
            return;
        }
        mWebView.loadUrl(requestUrl);

        onPageStartingLoading();
    }

    @Override
    public void onPageStartingLoading() {
        // Resets progress to 0 and shows the loading text until a title or an error replaces it.
        mAnimateHorizontalProgressBar.setProgress(0);
        mAnimateHorizontalProgressBar.setVisibility(View.VISIBLE);
        toolbarTextView.setText(getResources().getString(R.string.network_loading));
    }

    @Override
    public ESignBrowserActivityPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onReceivedTitle(String title) {
        if( !isGoBack && !StringUtils.isEmpty(title) ){
            if(!title.toLowerCase().contains("webshop.example") && !isError){
                toolbarTextView.setText(title);
            }
        }
    }

    @Override
    public void onLoadUrl(String url) {
        mPresenter.setNowLoadingUrl(url);
    }

    @Override
    public WebView getWebView(){
        return mWebView;
    }

    @Override
    public void clearHistory() {
        if(mWebView != null){
            LogUtils.e("clearHistory");
            mWebView.clearHistory();
        }
    }

    @Override
    public void refreshData() {
        isError = false;
        mWebView.reload();
    }

    @Override
    public void onBackPressed() {
        if(mWebView.canGoBack()){
            //修改返回状态
            isGoBack = true;
            isError = false;

            mWebView.goBack();
        }else{
            if( hasFinishedPress ){
                return;
            }
            hasFinishedPress = true;

            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if( mWebView != null && savedInstanceState != null ){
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
            public void onClick(View view) {
                refreshData();
                rightActionButton.setVisibility(View.GONE);
            }
        });
        toolbarTextView.setText("加载失败");
    }

    @Override
    public void loadJavaScriptFunction(String javaScriptFunction) {
        LogUtils.e(javaScriptFunction + "");
        if( mWebView != null ){
            mWebView.loadUrl("javascript:"+javaScriptFunction);
        }
    }

    @Override
    public void onPageLoadFinished() {
        /**
         * 保存URL
         */
        if( isGoBack ){
            mPresenter.setNowLoadingUrl(mWebView.getUrl());
        }

        mAnimateHorizontalProgressBar.setProgress(100);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        if( isGoBack ){
            LogUtils.e("title1:" + mWebView.getTitle());
            if( !isError ){
                toolbarTextView.setText(mWebView.getTitle());
            }
        }
        //返回标识，初始化为false
        isGoBack = false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mAnimateHorizontalProgressBar.setProgress(newProgress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        if( mWebView != null ){
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if( mWebView != null ){
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if( mWebView != null ){
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mPresenter != null) {
            mPresenter.unregisterReceiver();
        }
        super.onDestroy();
    }
}
