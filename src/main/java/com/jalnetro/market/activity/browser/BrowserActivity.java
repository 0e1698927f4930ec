/*
 * Shows web pages in an in-app WebView with a toolbar, a load-progress bar and a right-hand action
 * button that switches between retry and share. The presenter owns the current URL, the request
 * headers, WebView setup, sharing and activity results, and calls back here for page start,
 * progress, title, error and finish. Two flags track load state: isError keeps the failure title
 * from being overwritten, and isGoBack marks a history step so the finished page's URL and title
 * are read from the WebView. The noToolbar flag survives recreation through saved state.
 */
package com.jalnetro.market.activity.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v4.content.ContextCompat;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.leaf.library.StatusBarUtil;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.browser.presenter.BrowserActivityPresenter;
import com.jalnetro.market.activity.browser.view.BrowserActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.base.SharePlatform;

import gov.lanrario.lunzi.util.LanrarioSPUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BrowserActivity extends BaseActivity<BrowserActivityPresenter> implements BrowserActivityView {
    ImageButton backImageButton;

    WebView mWebView;

    ImageButton closeImageButton;

    TextView toolbarTextView;

    AnimateHorizontalProgressBar mAnimateHorizontalProgressBar;

    TextView rightActionButton;

    FrameLayout mFrameLayout;

    /**
     * Set by onReceivedError and cleared on a reload or a back step. While it is true, page titles
     * are not written to the toolbar.
     */
    private boolean isError;

    /**
     * True from a back step until the next page finishes. During that time onReceivedTitle ignores
     * incoming titles.
     */
    private boolean isGoBack = false;

    private boolean noToolbar = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void beforeCreate(@Nullable Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);
        // Saved state takes priority over the intent, so a recreated activity keeps its toolbar
        // mode. The key check avoids falling back to the default false when the bundle lacks the
        // key.
        if (savedInstanceState != null && savedInstanceState.containsKey("noToolbar") == true) {
            noToolbar = savedInstanceState.getBoolean("noToolbar", false);
        } else if (getIntent() != null) {
            noToolbar = getIntent().getBooleanExtra("noToolbar", false);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView hands the WebView to the presenter, and loadUrl then reads the URL the
        // presenter holds, so this order matters.
        mPresenter = new BrowserActivityPresenter(this, savedInstanceState);
        initView();
        loadUrl(mPresenter.getNowLoadingUrl());
    }

    @Override
    public void initView() {
        mFrameLayout = findViewById(R.id.frame);
        if (noToolbar) {
            mFrameLayout.setVisibility(View.GONE);
        }
        mAnimateHorizontalProgressBar = findViewById(R.id.animate_progress_bar);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        // A maximum of 100 matches the percentage reported through onProgressChanged.
        mAnimateHorizontalProgressBar.setMax(100);
        backImageButton = findViewById(R.id.back_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button first reveals the close button, so after stepping into
                // page history the user can leave in one tap.
                showCloseButton();
                onBackPressed();
            }
        });
        closeImageButton = findViewById(R.id.close_btn);
        closeImageButton.setVisibility(View.GONE);
        // Close leaves with RESULT_CANCELED at once, skipping any web history.
        closeImageButton.setOnClickListener((v) -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        toolbarTextView = findViewById(R.id.toolbar_title);
        rightActionButton = findViewById(R.id.action_share);
        rightActionButton.setVisibility(View.GONE);
        mWebView = findViewById(R.id.webView);
        mPresenter.initWebView(mWebView);
        // After every layout pass, the decor view is searched for views carrying the fixed label
        // text and the first match is hidden. Running on each layout change also catches a
        // matching view that appears later.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outViews = new ArrayList<>();
                getWindow().getDecorView().findViewsWithText(outViews, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                if (outViews.size() > 0) {
                    outViews.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    private void showCloseButton() {
        // Returns early once the button is visible, so the padding is applied only once.
        if (closeImageButton.getVisibility() == View.VISIBLE) {
            return;
        }
        closeImageButton.setVisibility(View.VISIBLE);
        // Pads the title by twice the toolbar height on each side; for example, a 56px toolbar
        // gives 112px on the left and right.
        toolbarTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2, 0, getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2, 0);
    }

    /**
     * Ignores empty URLs and any whose lowercase form does not start with the R.string.http
     * prefix. A URL equal to the page already shown, compared without case, is reloaded instead of
     * loaded again.
     */
    public void loadUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (!url.toLowerCase().startsWith(getContext().getResources().getString(R.string.http))) {
            return;
        }
        // Looks up and sets up the WebView if the reference is still missing when a load is
        // requested.
        if (mWebView == null) {
            mWebView = findViewById(R.id.webView);
            mPresenter.initWebView(mWebView);
        }
        if (!StringUtils.isEmpty(mWebView.getUrl()) && url.toLowerCase().equals(mWebView.getUrl().toLowerCase()) == true) {
            refreshData();
            return;
        }
        String tempTicket = UserUtils.getAccessToken(this);
        Map<String, String> headers = mPresenter.getHeaders();
        headers.put("Referer", StringUtils.isEmpty(url) ? "http://market.example/" : url);
        // An Authorization header is added only when an access token exists.
        if (!StringUtils.isEmpty(tempTicket)) {
            headers.put("Authorization", tempTicket);
        }
        mWebView.loadUrl(url, headers);
        // Resets the progress bar and the title right away instead of waiting for a page callback.
        onPageStartingLoading();
    }

    @Override
    public void onPageStartingLoading() {
        mAnimateHorizontalProgressBar.setProgress(0);
        mAnimateHorizontalProgressBar.setVisibility(View.VISIBLE);
        toolbarTextView.setText(getResources().getString(R.string.network_loading));
    }

    @Override
    public void doShare(String url, String type, String idFromJS, String title, String message) {
        mPresenter.doShare(url, type, idFromJS, title, message);
    }

    @Override
    public void saveImage(String filePath) {
        mPresenter.saveImage(filePath);
    }

    @Override
    public void onChangePasswordSuccess(String tempTicket) {
        ToastUtils.showLong("修改密码成功");
        // Stores the new token under the fixed preference key and also returns it as the ticket
        // extra with RESULT_OK.
        LanrarioSPUtils.put(getApplicationContext(), "flutter.saved_access_token_v4", tempTicket);
        Intent intent = new Intent();
        intent.putExtra("ticket", tempTicket);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public BrowserActivityPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void hideToolbar() {
        // runOnUiThread makes the view change happen on the main thread, whatever thread calls
        // this method.
        runOnUiThread(() -> {
            mFrameLayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void hideStatusBar(boolean darkMode) {
        runOnUiThread(() -> {
            StatusBarUtil.setTransparentForWindow(BrowserActivity.this);
            if (darkMode) {
                StatusBarUtil.setDarkMode(BrowserActivity.this);
            } else {
                StatusBarUtil.setLightMode(BrowserActivity.this);
            }
        });
    }

    @Override
    public void setStatusBarColor(String color, boolean darkMode) {
        runOnUiThread(() -> {
            // A blank color leaves the status bar unchanged. A missing leading # is added, so
            // "ff0000" becomes "#ff0000". A color that Color.parseColor rejects is printed and
            // skipped, but dark or light mode is still applied.
            if (StringUtils.isBlank(color)) return;
            try {
                StatusBarUtil.setColor(this, Color.parseColor(!color.startsWith("#") ? "#" + color : color), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (darkMode) {
                StatusBarUtil.setDarkMode(BrowserActivity.this);
            } else {
                StatusBarUtil.setLightMode(BrowserActivity.this);
            }
        });

    }

    @Override
    public void onReceivedTitle(String title) {
        // Titles are ignored during a back step, when empty, or when they contain the fixed domain
        // string. After a back step, onPageLoadFinished sets the title instead.
        if (!isGoBack && !StringUtils.isEmpty(title) && !title.toLowerCase().contains("market.example")) {
            if (!isError) {
                toolbarTextView.setText(title);
            }
        }
    }

    @Override
    public void refreshData() {
        // Clearing the error flag first lets the reloaded page's title show again.
        isError = false;
        mWebView.reload();
    }

    @Override
    public void onLoadUrl(String url) {
        // Records the URL the WebView is moving to as the presenter's current URL.
        mPresenter.setNowLoadingUrl(url);
    }

    @Override
    public void clearHistory() {
        if (mWebView != null) {
            LogUtils.e("clearHistory");
            mWebView.clearHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back in web history when possible, marking the step so the finished page's URL and
        // title are refreshed. Only with no history left does it close with RESULT_CANCELED.
        if (mWebView.canGoBack()) {
            isGoBack = true;
            isError = false;
            mWebView.goBack();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // noToolbar is saved here and read back in beforeCreate. The WebView then writes its own
        // history into the same bundle.
        savedInstanceState.putSerializable("noToolbar", noToolbar);
        super.onSaveInstanceState(savedInstanceState);
        mWebView.saveState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the history saved by saveState, skipped when there is no WebView or no bundle.
        if (mWebView != null && savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onReceivedError() {
        // Shows a retry button in the action slot; tapping it reloads and hides the button again.
        // The failure title stays, because isError blocks later titles until a reload or a back
        // step.
        isError = true;
        mAnimateHorizontalProgressBar.setProgress(0);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        rightActionButton.setVisibility(View.VISIBLE);
        rightActionButton.setText("重新加载");
        rightActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
                rightActionButton.setVisibility(View.GONE);
            }
        });
        toolbarTextView.setText("加载失败");
    }

    @Override
    public void loadJavaScriptFunction(String function) {
        LogUtils.e("" + function);
        if (mWebView != null) {
            // Runs the script by loading it as a javascript: URL.
            mWebView.loadUrl("javascript:" + function);
        }
    }

    @Override
    public void onPageLoadFinished() {
        // The share button appears only when the presenter allows it. It reuses the same action
        // slot as the retry button.
        if (mPresenter.canShare()) {
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setText("立即分享");
            rightActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        }
        // After a back step, the presenter's URL and the toolbar title are synced from the
        // WebView, unless the page failed.
        if (isGoBack) {
            mPresenter.setNowLoadingUrl(mWebView.getUrl());
        }
        mAnimateHorizontalProgressBar.setProgress(100);
        mAnimateHorizontalProgressBar.setVisibility(View.GONE);
        if (isGoBack) {
            LogUtils.e("title1:" + mWebView.getTitle());
            if (!isError) {
                toolbarTextView.setText(mWebView.getTitle());
            }
        }
        // Cleared last, so titles are ignored until the page reached by going back has finished.
        isGoBack = false;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        mAnimateHorizontalProgressBar.setProgress(newProgress);
    }

    /**
     * Shows a bottom sheet with two share targets and a cancel button. Each share button accepts
     * one click per four seconds, is bound to the activity's lifetime, passes its platform to the
     * presenter and closes the sheet.
     */
    protected void showShareDialog() {
        View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_main_mine_store_share, null, false);

        AlertDialog mShareDialog = new IosThemeDialog(this)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .positiveNeedShow(false)
                .negativeNeedShow(false)
                .customView(shareView)
                .leftAndRightPadding(0)
                .showAtBottom()
                .build();

        RxView.clicks(shareView.findViewById(R.id.shareWechatMemoryButton)).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPresenter.doStoreActiveShare(SharePlatform.WECHAT_MEMORY);
                    mShareDialog.dismiss();
                });

        RxView.clicks(shareView.findViewById(R.id.shareWechatFriendButton)).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPresenter.doStoreActiveShare(SharePlatform.WECHAT);
                    mShareDialog.dismiss();
                });

        shareView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });

        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Resumes the WebView and its timers before the base onResume; onPause mirrors this in
        // reverse.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView and lets the presenter unregister its receiver before the base
        // teardown. Each step is null-checked.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mPresenter != null) {
            mPresenter.unregisterReceiver();
        }
        super.onDestroy();
    }
}
