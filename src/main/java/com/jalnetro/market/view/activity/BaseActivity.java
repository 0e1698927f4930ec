/*
 * Base activity that gives subclasses lifecycle wiring, network requests and on-screen feedback.
 * onCreate prepares the dialog and toast helpers, a lazily built Volley queue and a broadcast
 * receiver. onPostCreate then runs the initView hook and looks up the optional swipe-refresh
 * layout and toolbar, and onDestroy releases the overlays, queue, receiver and share SDK. Two
 * KProgressHUD overlays are kept in fields and reused: a looping loading overlay, and a result
 * overlay for success or error text that a posted runnable closes after 1500 ms. Subclasses
 * override the empty hook methods to react to refresh, message-count broadcasts and overlay
 * dismissal.
 */
package com.jalnetro.market.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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
     * Class simple name, used as the default request tag and so as one of the tags onDestroy
     * cancels.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Created on first use by getRequestQueue, then stopped and cleared of matching tagged
     * requests in onDestroy.
     */
    protected RequestQueue
            mRequestQueue;

    protected DialogUtils
            mProgressDialogUtils;

    protected ToastUtils
            mToastUtils;

    /**
     * Result overlay shared by showSuccessToast and every showErrorToast overload. It and the
     * three views below are built together on first use and reused while non-null.
     */
    public KProgressHUD
            mKProgressHUD;
    public ImageView
            KProgressHUDImageView;

    public TextView
            KProgressHUDTextView;

    public View
            KProgressHUDView;

    /**
     * Loading overlay, kept separate from the result overlay so each can be dismissed on its own;
     * showLoadingToast builds it together with the fields below it.
     */
    public KProgressHUD
            mLoadingKProgressHUD;
    public ImageView
            mLoadingKProgressHUDImageView;
    public TextView
            mLoadingKProgressHUDTextView;
    public View
            mLoadingKProgressHUDView;
    /**
     * Frame animation taken from the loading image view's background; it is started on each show
     * and stopped when code dismisses a showing loading overlay.
     */
    public AnimationDrawable loadingAnimation;

    protected MessageFilterReceiver
            mMessageFilterReceiver;

    /**
     * When true, onPause also stops the refresh spinner and closes the loading overlay.
     */
    public boolean
            isSharing;


    protected RefreshImmediatelySwipeToRefreshLayout
            mSwipeRefreshLayout;

    protected Toolbar
            mActionBarToolbar;

    /**
     * Set only as the last step of onDestroy, after the queue, overlays and receiver are released.
     */
    protected boolean isDestroyed;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes any saved state to the share SDK so it can restore a pending authorization
        // result; the listener ignores every outcome.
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

        // Helpers are created here, during super.onCreate from a subclass, so a subclass can use
        // showProgressDiaolog right after calling super.onCreate.
        mProgressDialogUtils = new DialogUtils(this);
        mToastUtils = new ToastUtils(this);

        // Forces the queue to exist early; later callers still go through getRequestQueue.
        getRequestQueue();

        // Registered here and unregistered in onDestroy, so the message hooks can fire for the
        // whole life of the activity, including while paused.
        mMessageFilterReceiver = new MessageFilterReceiver();
        IntentFilter receiveFilter = new IntentFilter();
        receiveFilter.addAction("com.jalnetro.market.message.filter");

        registerReceiver(mMessageFilterReceiver, receiveFilter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after onCreate, when a subclass has normally set its content view, so
        // the view lookups can find their ids. initView runs first, so a subclass can prepare its
        // views before the base looks up the toolbar and swipe layout.
        initView();

        initBaseValues();

    }

    /**
     * Lazy getter: the first call creates a Volley queue bound to this activity, and each later
     * call returns that same instance.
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
        // Closes the spinner and loading overlay so they are not left showing while the activity
        // is paused.
        if (isSharing) {
            stopSwipeRefreshing();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {

        // Overlays are dismissed before super.onDestroy, and the fields are nulled so a delayed
        // dismiss that runs later finds null and only checks its finish flag.
        if (mKProgressHUD != null) {
            mKProgressHUD.dismiss();
            mKProgressHUD = null;
        }

        if (mLoadingKProgressHUD != null) {
            mLoadingKProgressHUD.dismiss();
            mLoadingKProgressHUD = null;
        }


        // stop halts the queue's dispatchers, then cancelAll cancels queued requests tagged with
        // the default tag or the fixed car-brand tag. Requests added under any other custom tag
        // are not matched by these two calls.
        if (mRequestQueue != null) {
            mRequestQueue.stop();

            mRequestQueue.cancelAll(TAG);
            mRequestQueue.cancelAll("CAR_BRAND_LOAD_TAG");
        }

        if (mMessageFilterReceiver != null) {
            unregisterReceiver(mMessageFilterReceiver);
        }

        // getSwipeRefreshLayout can still do its lookup here if it never found the view before,
        // since it retries while the field is null.
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setAcceptEvents(false);
        }

        super.onDestroy();

        UMShareAPI.get(this).release();

        isDestroyed = true;
    }


    /**
     * Both getters cache their views. The toolbar getter also installs the toolbar as the support
     * action bar, which is why getSupportActionBar is read only after it. The bar then shows the
     * up arrow without the app icon.
     */
    protected void initBaseValues() {
        getSwipeRefreshLayout();

        getActionBarToolbar();

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setHomeButtonEnabled(false);

            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

    }


    /**
     * Default pull-to-refresh action, wired as the layout's listener. It only shows the loading
     * overlay; subclasses override it to do their reload.
     */
    public void refreshData() {
        startSwipeRefreshing();
    }

    /**
     * Lazy lookup of the view with id swipe_container. When the layout has no such view the method
     * returns null and repeats the lookup on the next call, so each caller null-checks the result.
     * On success the spinner colours and refresh listener are set once.
     */
    protected RefreshImmediatelySwipeToRefreshLayout getSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (RefreshImmediatelySwipeToRefreshLayout) this.findViewById(R.id.swipe_container);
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
     * Always ends by showing the loading overlay with the default message and cancellable set to
     * true, whether or not a swipe layout exists.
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
     * Callable in any state: a missing layout is skipped, and dismissLoadingDialog does nothing if
     * the loading overlay is null or hidden.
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

    /**
     * The title is applied only when the layout has a toolbar; without one the call has no effect.
     */
    public void setToolbarTitle(String title) {
        if (getActionBarToolbar() != null) {
            setTitle(StringUtils.nullStrToEmpty(title));
        }
    }

    /**
     * Caches the toolbar_actionbar view and makes it the support action bar on the first lookup
     * that finds it. If the view is absent, it returns null and retries on later calls.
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

    /**
     * Overridden so every plain startActivity call from this activity or a subclass slides in from
     * the right.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * Calls super.startActivity directly to skip the slide transition of the override above and
     * fade in instead.
     */
    public void startGalleryActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.alpha_in,
                R.anim.alpha_always_1);
    }

    public void startActivityWithoutAnimation(Intent intent){
        // setFlags replaces any flags the caller already put on the intent rather than adding to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }

    /**
     * overridePendingTransition is called after finish so it applies to the closing transition;
     * here the screen slides out to the right.
     */
    public void finishWithAnim() {
        super.finish();
        overridePendingTransition(R.anim.out_to_right,
                R.anim.in_from_left);
    }

    public void finishWithOutAnim() {
        super.finish();
        // Zero for both resources means no transition animation.
        overridePendingTransition(0,0);
    }

    public void showSimpleToast(final CharSequence text) {
        ToastUtils.showLong(text);
    }

    public void showSimpleToast(int stringRes) {
        ToastUtils.showLong(stringRes);
    }

    public void showProgressDiaolog(final boolean show, String message) {
        mProgressDialogUtils.showProgressDialog(show, message);
    }

    public void showProgressDiaolog(final boolean show) {
        mProgressDialogUtils.showProgressDialog(show);
    }

    /**
     * Each add overload funnels into the four-argument version below with the activity's queue.
     * The timeout defaults to 10 seconds, and a null tag falls back to TAG.
     */
    public void addRequestToRequesrtQueue(Request request) {
        if (getRequestQueue() != null) {
            addRequestToRequesrtQueue(request, null);
        }
    }

    public void addRequestToRequesrtQueue(Request request, String customTAG) {
        if (getRequestQueue() != null) {
            addRequestToRequesrtQueue(getRequestQueue(), request, 10, customTAG);
        }
    }

    public void addRequestToRequesrtQueue(Request request, int timeSecond) {
        if (getRequestQueue() != null) {
            addRequestToRequesrtQueue(request, timeSecond, null);
        }
    }

    public void addRequestToRequesrtQueue(Request request, int timeSecond, String customTAG) {
        if (getRequestQueue() != null) {
            addRequestToRequesrtQueue(getRequestQueue(), request, timeSecond, customTAG);
        }
    }

    /**
     * A null request is ignored. Example: timeSecond 10 becomes 10000 ms as the retry policy's
     * first argument, with 0 and 1.0f as the other two.
     */
    public void addRequestToRequesrtQueue(RequestQueue mRequestQueue, Request request, int timeSecond, String customTAG) {
        if (request != null) {
            request.setTag(StringUtils.isBlank(customTAG) ? TAG : customTAG);
            // Sets a JVM-wide system property on every add, so it applies to HTTP connections
            // across the process, not only to this request.
            System.setProperty("http.keepAlive", "false");
            request.setRetryPolicy(new CustomRetryPolicy((int) TimeUnit.SECONDS.toMillis(timeSecond), 0, 1.0f));
            // The queue parameter shadows the field, so a queue created here is local to this call
            // and does not replace mRequestQueue.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(this);
            }
            mRequestQueue.add(request);
        }
    }

    public void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    /* ---------------------------------------- For override ---------------------------------------------- */
    protected void initView() {

    }

    protected void hasNewSystemMessage() {

    }

    protected void hasNoSystemMessage() {

    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Needs a focused view to receive the input; without one no keyboard is requested.
     */
    public void openInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Changes the alpha of this activity's whole window. The attributes are read, changed and
     * written back, because the window only applies them through setAttributes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void refreshNoData() {

    }

    public void refreshHasData() {

    }

    /**
     * Stops the spinner and loading overlay, then shows the result overlay with a fixed
     * network-check message for 1500 ms without finishing.
     */
    public void showLoadError() {
        stopSwipeRefreshing();
        showErrorToast("请检查您的手机网络连接是否正常");
    }

    /**
     * Closes the loading overlay first so it is not left under the result. The overlay is built
     * only if its view or HUD is null; after that only the icon and text change on each call. With
     * needClose true, the activity finishes 1500 ms later, whether the overlay is still showing or
     * the user already cancelled it.
     */
    public void showSuccessToast(final String successStr, final boolean needClose) {
        dismissLoadingDialog(false);
        if (KProgressHUDView == null || mKProgressHUD == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = (ImageView) KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = (TextView) KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(true)
                    .setWindowColor(getResources().getColor(R.color.background_80000000))
                    .setCustomView(KProgressHUDView);
        }

        KProgressHUDImageView.setImageResource(R.drawable.popup_success_ic);
        KProgressHUDTextView.setText(successStr);
        mKProgressHUD.show();
        scheduleDismiss(needClose);
    }

    public void showErrorToast(String error) {
        showErrorToast(error, false);
    }

    /**
     * Same flow as showSuccessToast but with the reminder icon; the one-argument form passes
     * needClose as false.
     */
    public void showErrorToast(final String error, final boolean needClose) {
        dismissLoadingDialog(false);
        if (KProgressHUDView == null || mKProgressHUD == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = (ImageView) KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = (TextView) KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(true)
                    .setWindowColor(getResources().getColor(R.color.background_80000000))
                    .setCustomView(KProgressHUDView);
        }

        KProgressHUDImageView.setImageResource(R.drawable.popup_remind_ic);
        KProgressHUDTextView.setText(error);
        mKProgressHUD.show();
        scheduleDismiss(needClose);
    }


    /**
     * Builds the overlay as non-cancellable only if this is the first method to build it. On
     * reuse, the cancellable setting from whichever method built it stays in place. This form
     * never finishes the activity.
     */
    public void showErrorToast(final String error, int imageSource) {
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

        KProgressHUDImageView.setImageResource(imageSource);
        KProgressHUDTextView.setText(error);
        mKProgressHUD.show();
        scheduleDismiss(false);
    }

    /**
     * The four loading shortcuts differ only in message, auto-hide and cancellable; only this
     * boolean form can auto-hide.
     */
    public void showLoadingToast(boolean isAutoHide) {
        showLoadingToast("努力加载中", isAutoHide, true);
    }

    public void showLoadingToast() {
        showLoadingToast("努力加载中", false, true);
    }

    public void showLoadingToast(String message) {
        showLoadingToast(message, false, true);
    }

    public void showLoadingToastNotCancel(String message) {
        showLoadingToast(message, false, false);
    }

    /**
     * The overlay is rebuilt when its view, HUD or animation is null. Unlike the result overlay,
     * the cancellable flag is reapplied on every call. The animation is set to loop and restarted.
     * With isAutoHide the overlay closes after 1500 ms; otherwise it stays until
     * dismissLoadingDialog runs, for example through stopSwipeRefreshing.
     */
    public void showLoadingToast(final String message, final boolean isAutoHide, final boolean cancelable) {
        if (mLoadingKProgressHUDView == null || mLoadingKProgressHUD == null || loadingAnimation == null) {
            mLoadingKProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud_loading, null, false);
            mLoadingKProgressHUDImageView = (ImageView) mLoadingKProgressHUDView.findViewById(R.id.imageView);
            mLoadingKProgressHUDImageView.setBackgroundResource(R.drawable.loading_animation_src);
            loadingAnimation = (AnimationDrawable) mLoadingKProgressHUDImageView.getBackground();
            mLoadingKProgressHUDTextView = (TextView) mLoadingKProgressHUDView.findViewById(R.id.textView);
            mLoadingKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(true)
                    .setWindowColor(getResources().getColor(R.color.background_80000000))
                    .setCustomView(mLoadingKProgressHUDView);
        }

        mLoadingKProgressHUD.setCancellable(cancelable);
        mLoadingKProgressHUDTextView.setText(message);
        mLoadingKProgressHUD.show();
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();

        if (isAutoHide) {
            scheduleLoadingDismiss(false);
        }
    }

    /**
     * Three cases: no overlay yet, overlay hidden, or overlay showing. Only the showing case
     * dismisses it, runs the onToastDialogDismiss hook and stops the animation; in all three cases
     * needFinish finishes the activity.
     */
    private void dismissLoadingDialog(final boolean needFinish) {
        LogUtils.e("DISMISS");
        if (mLoadingKProgressHUD == null) {
            if (needFinish) {
                finish();
            }
        } else if (!mLoadingKProgressHUD.isShowing()) {
            if (needFinish) {
                finish();
            }
        } else {
            mLoadingKProgressHUD.dismiss();
            onToastDialogDismiss();
            loadingAnimation.stop();
            if (needFinish) {
                finish();
            }
        }
    }

    private void scheduleLoadingDismiss(final boolean needFinish) {
        // new Handler() binds to the calling thread's looper, so the caller needs a thread with a
        // looper, normally the main thread, where the delayed runnable then runs.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (mLoadingKProgressHUD == null) {
                if (needFinish) {
                    finish();
                }
            } else if (!mLoadingKProgressHUD.isShowing()) {
                if (needFinish) {
                    finish();
                }
            } else {
                mLoadingKProgressHUD.dismiss();
                loadingAnimation.stop();
                onToastDialogDismiss();
                if (needFinish) {
                    finish();
                }
            }
        }, 1500);
    }

    /**
     * Same three-case check as the loading version but on the result overlay, after 1500 ms. The
     * field is read only when the runnable runs, so if onDestroy has nulled the overlay, only the
     * finish check happens.
     */
    private void scheduleDismiss(final boolean needFinish) {
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (mKProgressHUD == null) {
                if (needFinish) {
                    finish();
                }
            } else if (!mKProgressHUD.isShowing()) {
                if (needFinish) {
                    finish();
                }
            } else {
                mKProgressHUD.dismiss();
                onToastDialogDismiss();
                if (needFinish) {
                    finish();
                }
            }
        }, 1500);
    }

    /**
     * Called only after code dismisses a showing overlay; a user cancelling an overlay does not
     * reach it.
     */
    protected void onToastDialogDismiss() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so its login or share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult.Umeng");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share SDK store its pending state, which onCreate passes back through
        // fetchAuthResultWithBundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Receiver for checking system message number.
     */
    protected class MessageFilterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only the single action registered in onCreate is handled; any other action
                // matches no case.
                switch (intent.getAction()) {
                    case "com.jalnetro.market.message.filter":
                        // 0: new messages, 1: no messages
                        int state = intent.getIntExtra(
                                getResources().getString(R.string._check_message_count_service_receiver_intent_key)
                                , 1
                        );

                        // A missing extra defaults to 1 and counts as no messages. Any value other
                        // than 0 or 1 calls neither hook.
                        switch (state) {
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

}
