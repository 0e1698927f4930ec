/*
 * Shows one web page whose starting URL comes from DzgBrowserPresenter, with a loading indicator
 * shown while pages load. afterCreate builds the presenter first, then initView hands the WebView
 * to the presenter for setup, then loadUrl opens the presenter's current URL, so the presenter
 * must exist before initView runs. The view callbacks for page start, finish, error and URL change
 * are called from outside this class and keep the loading indicator and the presenter's saved URL
 * in step with the WebView. The isGoBack flag links onBackPressed to the next onPageLoadFinished,
 * so a back step records the URL it lands on.
 */
package com.jalnetro.market.activity.dzg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import android.support.v4.content.ContextCompat;

import com.leaf.library.StatusBarUtil;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.dzg.presenter.DzgBrowserPresenter;
import com.jalnetro.market.activity.dzg.view.DzgBrowserView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.base.utils.StringUtils;

public class DzgBrowserActivity extends BaseActivity<DzgBrowserPresenter> implements
        DzgBrowserView {

    WebView mWebView;

    private boolean isGoBack;

    @Override
    public void beforeCreate(Bundle savedInstanceState){
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        //加载页面修改状态栏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_28c8c8), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dzg_browser;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The presenter is created before initView and loadUrl because both call into it.
        mPresenter = new DzgBrowserPresenter(this, savedInstanceState);
        initView();
        loadUrl(mPresenter.getNowLoadingUrl());
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.webView);
        mPresenter.initWebView(mWebView);
    }

    public void refreshData() {
        mWebView.reload();
    }

    public void loadUrl(String requestUrl){
        if(StringUtils.isEmpty(requestUrl)){
            return;
        }
        if( !requestUrl.toLowerCase().startsWith(getContext().getResources().getString(R.string.http)) ){
            return;
        }

        // Sets the view up lazily if loadUrl runs before initView.
        if(mWebView == null){
            initView();
        }
        if(!StringUtils.isEmpty(mWebView.getUrl()) && requestUrl.toLowerCase().equals(mWebView.getUrl().toLowerCase())){
            refreshData();
            return;
        }
        mWebView.loadUrl(requestUrl);

        onPageStartingLoading();
    }

    @Override
    public void onPageLoadFinished() {
        dismissLoadingHud();

        /**
         * 保存URL
         */
        if( isGoBack ){
            mPresenter.setNowLoadingUrl(mWebView.getUrl());
        }
        //返回标识，初始化为false
        isGoBack = false;
    }

    @Override
    public void writeJsToWebView(String javaScriptFunction) {
        mWebView.loadUrl(javaScriptFunction);
    }

    @Override
    public DzgBrowserPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onPageStartingLoading() {
        showLoadingHud();
    }

    @Override
    public void onLoadUrl(String url) {
        mPresenter.setNowLoadingUrl(url);
    }

    @Override
    public void onBackPressed() {
        if(mWebView.canGoBack()){
            //修改返回状态
            isGoBack = true;
            mWebView.goBack();
        }else{
            setResult(Activity.RESULT_CANCELED);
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
        dismissLoadingHud();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
