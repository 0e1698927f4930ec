/*
 * Base activity that inflates the layout from getLayoutId, forwards lifecycle events to an
 * optional presenter, and offers two HUD dialogs that are built the first time they are needed.
 * The toast HUD, used by showSuccessToast and showErrorHud, shares one view and closes itself 1500
 * ms after each show. The loading HUD stays up until dismissLoadingHud is called. onDestroy
 * notifies the presenter, then dismisses and drops both HUDs.
 */
package com.jalnetro.market.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.socialize.UMShareAPI;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.DensityUtils;

/**
 * P is the presenter type. mPresenter is never assigned here, so a subclass must set it for
 * lifecycle forwarding to happen; each forward is skipped while it is null.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends RxAppCompatActivity {
    protected static final String TAG = "BaseActivity";
    protected P mPresenter;
    public KProgressHUD mKProgressHUD;
    public View KProgressHUDView;
    public ImageView KProgressHUDImageView;
    public TextView KProgressHUDTextView;

    public KProgressHUD mLoadingKProgressHUD;
    public View mLoadingKProgressHUDView;
    public TextView mLoadingKProgressHUDTextView;
    public ImageView mLoadingKProgressHUDLoadingProgressView;

    protected abstract int getLayoutId();

    /**
     * Called after setContentView, so subclasses can look up views from the layout here.
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    public void beforeCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so there is no content view yet and no
        // views can be found.
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        afterCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    /**
     * super.onDestroy runs first, then the presenter's onDestroy and the HUD cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBaseObject();
    }

    private void recycleBaseObject() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mKProgressHUD != null) {
            mKProgressHUD.dismiss();
            mKProgressHUD = null;
        }
        if (mLoadingKProgressHUD != null) {
            mLoadingKProgressHUD.dismiss();
            mLoadingKProgressHUD = null;
        }
    }

    /**
     * Builds the shared toast HUD only if no earlier call has built it. Whichever of this method
     * and showErrorHud runs first fixes the cancel flags. A HUD first built here stays cancellable
     * by back press or an outside touch, even for later error messages. One first built by
     * showErrorHud is never cancellable.
     */
    public void showSuccessToast(String message) {
        if (KProgressHUDView == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(true)
                    .setCanceledOnTouchOutside(true)
                    .setWindowColor(getResources().getColor(R.color.background_cc000000))
                    .setCustomView(KProgressHUDView);
        }
        KProgressHUDImageView.setImageResource(R.mipmap.ic_popup_dialog_success);
        KProgressHUDTextView.setText(message);
        // After recycleBaseObject the view still exists but mKProgressHUD is null, so no HUD is
        // rebuilt and showing is skipped.
        if (mKProgressHUD != null) {
            mKProgressHUD.show();
        }
        // Each show posts its own timer. A toast at 0 ms followed by an error at 1000 ms is closed
        // by the first timer at 1500 ms, which leaves the error visible for 500 ms.
        scheduleDismiss();
    }

    public void showErrorHud(String message) {
        showErrorHud(message, R.mipmap.ic_popup_dialog_remind);
    }

    public void showErrorHud() {
        showErrorHud(getResources().getString(R.string.load_error));
    }

    /**
     * imageResId picks the icon. The one-argument form uses the remind icon, and the no-argument
     * form also uses the load_error string.
     */
    public void showErrorHud(String message, int imageResId) {
        if (KProgressHUDView == null) {
            KProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud, null);
            KProgressHUDImageView = KProgressHUDView.findViewById(R.id.imageView);
            KProgressHUDTextView = KProgressHUDView.findViewById(R.id.textView);
            mKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(false)
                    .setCanceledOnTouchOutside(false)
                    .setWindowColor(getResources().getColor(R.color.background_cc000000))
                    .setCustomView(KProgressHUDView);
        }

        KProgressHUDImageView.setImageResource(imageResId);
        KProgressHUDTextView.setText(message);
        if (mKProgressHUD != null) {
            mKProgressHUD.show();
        }
        scheduleDismiss();
    }

    public void showLoadingHud() {
        showLoadingHud(getResources().getString(R.string.network_loading));
    }

    /**
     * The loading HUD is separate from the toast HUD and has no timeout. Glide loads the
     * circle-cropped animated WebP once, when the HUD is built; later calls only change the text.
     */
    public void showLoadingHud(String message) {
        if (mLoadingKProgressHUDView == null) {
            mLoadingKProgressHUDView = LayoutInflater.from(this).inflate(R.layout.view_kprogress_hud_loading, null);
            mLoadingKProgressHUDLoadingProgressView = mLoadingKProgressHUDView.findViewById(R.id.progress_view);
            mLoadingKProgressHUDTextView = mLoadingKProgressHUDView.findViewById(R.id.textView);
            mLoadingKProgressHUD = KProgressHUD.create(this, false)
                    .setCancellable(false)
                    .setCanceledOnTouchOutside(false)
                    .setWindowColor(getResources().getColor(R.color.background_cc000000))
                    .setCustomView(mLoadingKProgressHUDView);
            CircleCrop circleCropTransform = new CircleCrop();
            Glide.with(this).load(R.drawable.jalnetro_loading).apply(new RequestOptions().optionalTransform(WebpDrawable.class,
                    new WebpDrawableTransformation(circleCropTransform))).into(mLoadingKProgressHUDLoadingProgressView);
        }

        mLoadingKProgressHUDTextView.setText(message);

        // Repeated calls while the HUD is showing just update the text without showing it again.
        if (!mLoadingKProgressHUD.isShowing()) {
            mLoadingKProgressHUD.show();
        }
    }

    public void dismissLoadingHud() {
        // Does nothing if the loading HUD was never built or is already hidden.
        if (mLoadingKProgressHUD != null && mLoadingKProgressHUD.isShowing()) {
            mLoadingKProgressHUD.dismiss();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the main thread. onToastDialogDismiss fires only if the HUD is still showing
     * at 1500 ms, not when the user cancelled it earlier.
     */
    private void scheduleDismiss() {
        new Handler().postDelayed(() -> {
            if (mKProgressHUD != null && mKProgressHUD.isShowing()) {
                mKProgressHUD.dismiss();
                onToastDialogDismiss();
            }
        }, 1500);
    }

    /**
     * Hook for subclasses, called after an automatic dismiss.
     */
    protected void onToastDialogDismiss() {

    }

    /**
     * Lets the presenter add its own state to the same Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    public void closeInput() {
        InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Needs a focused view to get a window token; with nothing focused, the keyboard is left
        // as it is.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void openInput() {
        InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Has the same focus requirement; SHOW_IMPLICIT asks for the keyboard without forcing it.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the UMeng share SDK so its pending operations receive
        // it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public Context getContext() {
        return this;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return this;
    }

    /**
     * Reads the platform status_bar_height dimen. getIdentifier returns 0 when that resource is
     * absent, and then a fixed 25 dp, converted to pixels by DensityUtils, is used instead.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = DensityUtils.dp2px(this, 25.0F);
        }
        return result;
    }
}
