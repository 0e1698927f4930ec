/*
 * Base activity that gives every screen one shared lifecycle. onCreate sets up share and push
 * hooks, the dialog and toast helpers, a lazily created Volley queue and a receiver for
 * message-count broadcasts. onPostCreate then runs the subclass's initView before looking up the
 * optional swipe-refresh layout and toolbar. Network requests go through addRequestToRequestQueue,
 * which tags each request and fixes its timeout so that onDestroy can cancel it. Feedback uses two
 * reusable KProgressHUD dialogs: a looping loading dialog, and a result dialog whose icon and text
 * change per call and which closes itself after 1500 ms.
 */
package com.jalnetro.market.view.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DialogUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.common.views.RefreshImmediatelySwipeToRefreshLayout;
import com.jalnetro.market.protocol.CustomRetryPolicy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity {
    /**
     * Evaluated once in BaseActivity, so it is "BaseActivity" for every subclass; it is the
     * default request tag that onDestroy cancels.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Frame animation behind the loading dialog's image; if it is null, showLoadingToast rebuilds
     * the whole loading dialog.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Result dialog shared by showSuccessToast and every showErrorToast overload; onDestroy sets
     * it to null, so pending scheduleDismiss tasks take their early-return branch.
     */
    public KProgressHUD mKProgressHUD;
    public ImageView KProgressHUDImageView;
    public TextView KProgressHUDTextView;
    public View KProgressHUDView;
    public View mLoadingKProgressHUDView;
    public ImageView mLoadingKProgressHUDImageView;
    public TextView mLoadingKProgressHUDTextView;
    /**
     * Loading dialog, built lazily by showLoadingToast and closed by dismissLoadingDialog or
     * scheduleLoadingDismiss.
     */
    public KProgressHUD mLoadingKProgressHUD;
    /**
     * Set only as the very last step of onDestroy.
     */
    protected boolean isDestroyed;
    protected ToastUtils mToastUtils;
    protected RequestQueue mRequestQueue;
    protected RefreshImmediatelySwipeToRefreshLayout mSwipeRefreshLayout;
    protected Toolbar mActionBarToolbar;
    protected DialogUtils mProgressDialogUtils;
    protected MessageFilterReceiver mMessageFilterReceiver;
    /**
     * When set, onPause stops refreshing and closes any loading dialog that is still showing.
     */
    public boolean isSharing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the restored state to the share SDK, paired with onSaveInstanceState below; all
        // four callbacks are empty, so the outcome is not acted on here.
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
        PushAgent.getInstance(this).onAppStart();
        mProgressDialogUtils = new DialogUtils(this);
        mToastUtils = new ToastUtils(this);
        getRequestQueue();
        // Registered here and unregistered in onDestroy; the action string must match the case in
        // MessageFilterReceiver.
        mMessageFilterReceiver = new MessageFilterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalnetro.market.message.filter");
        registerReceiver(mMessageFilterReceiver, filter);
    }

    protected void initView() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set the content view, so initView and the lookups
        // in initBaseValues can find their views.
        initView();
        initBaseValues();
    }

    /**
     * Creates at most one queue per activity and caches it; onDestroy stops this same instance.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isSharing) {
            stopSwipeRefreshing();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed and set to null before the window goes away.
        if (mKProgressHUD != null) {
            mKProgressHUD.dismiss();
            mKProgressHUD = null;
        }
        if (mLoadingKProgressHUD != null) {
            mLoadingKProgressHUD.dismiss();
            mLoadingKProgressHUD = null;
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            // Only requests tagged with the default TAG or the fixed car-brand tag are cancelled
            // by name; stop() halts the queue's dispatchers for the rest.
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.cancelAll("CAR_BRAND_LOAD_TAG");
        }
        if (mMessageFilterReceiver != null) {
            unregisterReceiver(mMessageFilterReceiver);
        }
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setAcceptEvents(false);
        }
        super.onDestroy();
        // release() runs after super.onDestroy() and isDestroyed is set last, so isDestroyed reads
        // true only once all teardown has run.
        UMShareAPI.get(this).release();
        isDestroyed = true;
    }

    /**
     * getSupportActionBar is non-null only if getActionBarToolbar found and installed the toolbar,
     * so layouts without one skip the up-button setup.
     */
    protected void initBaseValues() {
        getSwipeRefreshLayout();
        getActionBarToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Target of the swipe gesture; the base version only shows the loading dialog through
     * startSwipeRefreshing.
     */
    public void refreshData() {
        startSwipeRefreshing();
    }

    /**
     * Looks up R.id.swipe_container and caches it on success; in a layout without it this returns
     * null and repeats the lookup on each call, which is why every caller checks for null.
     */
    protected RefreshImmediatelySwipeToRefreshLayout getSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (RefreshImmediatelySwipeToRefreshLayout) findViewById(R.id.swipe_container);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setColorSchemeResources(
                        R.color.refresh_progress_color_blue,
                        R.color.refresh_progress_color_red,
                        R.color.refresh_progress_color_yellow,
                        R.color.refresh_progress_color_green);
                mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
                LogUtils.e("INIT SWIPE");
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
        return mSwipeRefreshLayout;
    }

    /**
     * The visible indicator here is the loading dialog from showLoadingToast(), with its default
     * text, cancellable and not auto-closed.
     */
    public void startSwipeRefreshing() {
        if (getSwipeRefreshLayout() != null) {
            if (!getSwipeRefreshLayout().isRefreshing()) {
                getSwipeRefreshLayout().setRefreshing(false);
            }
        }
        showLoadingToast();
    }

    /**
     * Clears the spinner and closes the loading dialog without finishing the activity; onPause
     * (when isSharing) and showLoadError also reach this.
     */
    public void stopSwipeRefreshing() {
        LogUtils.e("stopSwipeRefreshing");
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
        dismissLoadingDialog(false);
    }

    public void enableSwipeRefresh() {
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setEnabled(true);
        }
    }

    public void disableSwipeRefresh() {
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setEnabled(false);
        }
    }

    public void setToolbarTitle(String toolbarTitle) {
        // The title appears through the support action bar installed from the toolbar, so without
        // a toolbar nothing is set.
        if (getActionBarToolbar() == null) {
            return;
        }
        setTitle(StringUtils.nullStrToEmpty(toolbarTitle));
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void refreshHasData() {

    }

    public void refreshNoData() {

    }

    /**
     * Caches the toolbar and installs it as the support action bar on the first successful lookup;
     * a missing toolbar is looked up again on the next call.
     */
    protected Toolbar getActionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every plain startActivity from this class or a subclass gets the slide-in-from-right
        // transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startGalleryActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_always_1);
    }

    public void startActivityWithoutAnimation(Intent intent) {
        // setFlags replaces any flags already set on the intent, so flags the caller added
        // beforehand are lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }

    public void finishWithAnim() {
        super.finish();
        // Mirrors startActivity's transition, sliding the screen out to the right.
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    public void finishWithOutAnim() {
        super.finish();
        // Zero for both resources turns off the enter and exit animations.
        overridePendingTransition(0, 0);
    }

    /**
     * Called from MessageFilterReceiver; empty here so subclasses can override it.
     */
    protected void hasNewSystemMessage() {
    }

    protected void hasNoSystemMessage() {
    }

    public void showSimpleToast(CharSequence text) {
        ToastUtils.showLong(text);
    }

    public void showSimpleToast(@StringRes int textId) {
        ToastUtils.showLong(textId);
    }

    public void showProgressDiaolog(boolean isCancleable, String msg) {
        mProgressDialogUtils.showProgressDialog(isCancleable, msg);
    }

    public void showProgressDiaolog(boolean isCancleable) {
        mProgressDialogUtils.showProgressDialog(isCancleable);
    }

    /**
     * Defaults to a 10 second timeout and the TAG tag, through the two-argument overload.
     */
    public void addRequestToRequestQueue(Request request) {
        if (getRequestQueue() != null) {
            addRequestToRequestQueue(request, null);
        }
    }

    /**
     * @param tag     queue 中的 request如果tag为null或者是empty,那么直接用TAG(此类的名字）去添加
     */
    public void addRequestToRequestQueue(Request request, String tag) {
        if (getRequestQueue() != null) {
            addRequestToRequestQueue(getRequestQueue(), request, 10, tag);
        }
    }

    /**
     * Uses the default TAG tag with a caller-chosen timeout.
     */
    public void addRequestToRequestQueue(Request request, int timeoutSeconds) {
        if (getRequestQueue() != null) {
            addRequestToRequestQueue(request, timeoutSeconds, null);
        }
    }

    public void addRequestToRequestQueue(Request request, int timeoutSeconds, String tag) {
        if (getRequestQueue() != null) {
            addRequestToRequestQueue(getRequestQueue(), request, timeoutSeconds, tag);
        }
    }

    public void addRequestToRequestQueue(RequestQueue requestQueue, Request request, int timeoutSeconds, String tag) {
        if (request == null) {
            return;
        }
        // A null or blank tag becomes TAG, which onDestroy cancels; other custom tags are not
        // cancelled by name.
        request.setTag(StringUtils.isBlank(tag) ? TAG : tag);
        // Sets a JVM-wide property on every add, so HTTP keep-alive is turned off for
        // HttpURLConnection across the whole process, not only for this request.
        System.setProperty("http.keepAlive", "false");
        // Example: timeoutSeconds 10 becomes 10000 ms, passed to CustomRetryPolicy together with 0
        // and 1f.
        CustomRetryPolicy retryPolicy = new CustomRetryPolicy((int) TimeUnit.SECONDS.toMillis(timeoutSeconds), 0, 1f);
        request.setRetryPolicy(retryPolicy);
        // A queue created here is not stored in mRequestQueue, so onDestroy neither stops it nor
        // cancels its requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    public void setClickable(View view, boolean clickable) {
        if (view == null) {
            return;
        }
        view.setClickable(clickable);
    }

    public void closeInput() {
        // Needs a focused view for the window token; with no focus it does nothing, and openInput
        // below has the same requirement.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void openInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window, not of a single view; callers must set 1f again
        // to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Hook called after either dialog is dismissed while it was showing.
     */
    protected void onToastDialogDismiss() {

    }

    /**
     * Tears down the refresh state and loading dialog first, then shows the result dialog with a
     * check-your-network message.
     */
    public void showLoadError() {
        stopSwipeRefreshing();
        showErrorToast("请检查您的手机网络连接是否正常");
    }

    public void showSuccessToast(String show, boolean needFinish) {
        // Closes the loading dialog first so that it is not left under the result dialog.
        dismissLoadingDialog(false);
        // The result dialog is built once and reused, and its cancellable setting comes from
        // whichever builder ran first; for example, after showErrorToast(String, int) builds it
        // non-cancellable, later success toasts are non-cancellable too.
        if (KProgressHUDView == null || mKProgressHUD == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = (ImageView) KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = (TextView) KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(
                    this, false)
                    .setCancellable(true)
                    .setWindowColor(getResources().getColor(R.color.background_80000000))
                    .setCustomView(KProgressHUDView);
        }
        KProgressHUDImageView.setImageResource(R.drawable.popup_success_ic);
        KProgressHUDTextView.setText(show);
        mKProgressHUD.show();
        // Closes after 1500 ms; with needFinish the activity then finishes even if the user has
        // already dismissed the dialog.
        scheduleDismiss(needFinish);
    }

    public void showErrorToast(String show) {
        showErrorToast(show, false);
    }

    public void showErrorToast(String show, boolean needFinish) {
        dismissLoadingDialog(false);
        if (KProgressHUDView == null || mKProgressHUD == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = (ImageView) KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = (TextView) KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(true)
                    .setCustomView(KProgressHUDView)
                    .setWindowColor(getResources().getColor(R.color.background_80000000));
        }
        KProgressHUDImageView.setImageResource(R.drawable.popup_remind_ic);
        KProgressHUDTextView.setText(show);
        mKProgressHUD.show();
        scheduleDismiss(needFinish);
    }

    /**
     * Reuses the same dialog with the caller's icon and never finishes the activity.
     */
    public void showErrorToast(String show, int resId) {
        dismissLoadingDialog(false);
        if (KProgressHUDView == null || mKProgressHUD == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = (ImageView) KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = (TextView) KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(false)
                    .setWindowColor(getResources().getColor(R.color.background_80000000))
                    .setCustomView(KProgressHUDView);
        }
        KProgressHUDImageView.setImageResource(resId);
        KProgressHUDTextView.setText(show);
        mKProgressHUD.show();
        scheduleDismiss(false);
    }

    public void showLoadingToast(boolean needFinish) {
        showLoadingToast("努力加载中", needFinish, true);
    }

    public void showLoadingToast() {
        showLoadingToast("努力加载中", false, true);
    }

    public void showLoadingToast(String show) {
        showLoadingToast(show, false, true);
    }

    public void showLoadingToastNotCancel(String show) {
        showLoadingToast(show, false, false);
    }

    public void showLoadingToast(String show, boolean needFinish, boolean isCanceleable) {
        // Rebuilt when the view, the dialog or the animation is missing; the animation is the
        // image's background drawable, so the cast holds only if loading_animation_src is an
        // animation-list.
        if (mLoadingKProgressHUDView == null || mLoadingKProgressHUD == null || loadingAnimation == null) {
            mLoadingKProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud_loading,
                    null, false);
            mLoadingKProgressHUDImageView = (ImageView) mLoadingKProgressHUDView.findViewById(R.id.imageView);
            mLoadingKProgressHUDImageView.setBackgroundResource(R.drawable.loading_animation_src);
            loadingAnimation = (AnimationDrawable) mLoadingKProgressHUDImageView.getBackground();
            mLoadingKProgressHUDTextView = (TextView) mLoadingKProgressHUDView.findViewById(R.id.textView);
            mLoadingKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(true)
                    .setWindowColor(getResources().getColor(R.color.background_80000000))
                    .setCustomView(mLoadingKProgressHUDView);
        }

        // Cancellable is reapplied on every call, unlike on the result dialog, so
        // showLoadingToastNotCancel takes effect even on a reused dialog.
        mLoadingKProgressHUD.setCancellable(isCanceleable);
        mLoadingKProgressHUDTextView.setText(show);
        mLoadingKProgressHUD.show();
        // Not one-shot, so the frames loop until a dismiss path stops them.
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();

        // needFinish only auto-closes the loading dialog after 1500 ms; the activity itself is not
        // finished because false is passed on.
        if (needFinish) {
            scheduleLoadingDismiss(false);
        }
    }

    /**
     * Finishes the activity whenever needFinished is set, whether or not the dialog was showing;
     * the hook and the animation stop run only when a visible dialog is actually dismissed.
     */
    private void dismissLoadingDialog(boolean needFinished) {
        LogUtils.e("DISMISS");
        if (mLoadingKProgressHUD == null) {
            if (needFinished) {
                finish();
            }
            return;
        }

        if (!mLoadingKProgressHUD.isShowing()) {
            if (needFinished) {
                finish();
            }
            return;
        }
        mLoadingKProgressHUD.dismiss();
        onToastDialogDismiss();
        loadingAnimation.stop();
        if (needFinished) {
            finish();
        }
    }

    private void scheduleLoadingDismiss(boolean needFinish) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(() -> {
            try {
                // The null check covers onDestroy having run during the 1500 ms delay; any other
                // exception is caught and printed.
                if (mLoadingKProgressHUD == null) {
                    if (needFinish) {
                        finish();
                    }
                    return;
                }

                if (!mLoadingKProgressHUD.isShowing()) {
                    if (needFinish) {
                        finish();
                    }
                    return;
                }
                mLoadingKProgressHUD.dismiss();
                loadingAnimation.stop();
                onToastDialogDismiss();
                if (needFinish) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1500);
    }

    /**
     * Same delay and guards as scheduleLoadingDismiss, but for the result dialog and with no
     * animation to stop.
     */
    private void scheduleDismiss(boolean needFinish) {
        new Handler().postDelayed(() -> {
            try {
                if (mKProgressHUD == null) {
                    if (needFinish) {
                        finish();
                    }
                    return;
                }

                if (!mKProgressHUD.isShowing()) {
                    if (needFinish) {
                        finish();
                    }
                    return;
                }
                mKProgressHUD.dismiss();
                onToastDialogDismiss();
                if (needFinish) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK as well as to the normal chain.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult.Umeng");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the share SDK's state in the bundle that onCreate hands back through
        // fetchAuthResultWithBundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Inner, non-static class so it can call the activity's message hooks and getResources.
     */
    protected class MessageFilterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getAction()) {
                case "com.jalnetro.market.message.filter":
                    // The extra key comes from a string resource; a missing extra defaults to 1
                    // and so counts as no new message, and values other than 0 and 1 are ignored.
                    switch (intent.getIntExtra(getResources().getString(R.string._check_message_count_service_receiver_intent_key), 1)) {
                        case 0:
                            hasNewSystemMessage();
                            break;
                        case 1:
                            hasNoSystemMessage();
                            break;
                    }
                    break;
            }
        }
    }
}
