/*
 * Runs a QR-code scanning screen that hands the scanned code back to the screen that started it;
 * concrete subclasses supply only the toolbar title and the hint text. beforeCreate sets up the
 * window and reads the gallery and permission extras from the launching intent. afterCreate then
 * finds the ZBar view, builds the presenter with this activity as its view, wires the buttons, and
 * only after that calls the presenter's init. The presenter reaches the scanner, the flash button
 * and the permission flag through the getters. Closing or going back returns RESULT_CANCELED,
 * while the history button returns RESULT_OK with a fixed marker in the "qrCode" extra.
 */
package com.jalnetro.market.activity.scan.qrcode.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.scan.qrcode.presenter.BaseScanQrCodePresenter;
import com.jalnetro.market.activity.scan.qrcode.view.BaseScanQrCodeView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.base.utils.StatusBarWindowUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.DensityUtils;
import gov.lanrario.lunzi.view.CursorTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseScanQrCodeActivity extends BaseActivity<BaseScanQrCodePresenter> implements BaseScanQrCodeView {

    /**
     * Sent in the same "qrCode" extra that carries real scan results, so the caller has to compare
     * against this marker to tell a history request from a scanned code.
     */
    private static final String GO_HISTORY = "action:history";

    // 顶部工具栏
    private RelativeLayout toolbarView;
    // 顶部标题与底部提示文字
    private TextView toolbarTitleTextView, bottomHintTextView;
    // 返回、闪光灯、历史记录按钮
    private ImageButton backImageButton, openFlashBtn, actionHistory;
    /**
     * Assigned in initZBarView during afterCreate, so getZBarView returns null before that point.
     */
    private ZBarView mZBarView;
    // 从相册中选择图片的入口
    private LinearLayout selectPhotoView;
    // 是否需要进入相册选择图片
    private boolean needShowGallery;

    // 权限标识
    public boolean hasCameraPermission = false;

    @Override
    public ZBarView getZBarView() {
        return this.mZBarView;
    }

    @Override
    public boolean hasCameraPermission() {
        return this.hasCameraPermission;
    }

    @Override
    public ImageButton getFlashControlImageButton() {
        return this.openFlashBtn;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // 设置窗口模式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The light-status-bar flag only exists from API 23 (M) onward, so older devices keep the
        // default status-bar icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 沉浸
        StatusBarWindowUtils.setTranslucentStatus(this);
        // 获取入口点权限传参
        needShowGallery = getIntent().getBooleanExtra("needGallery", false);
        // The default is the inverse of needGallery. With no extras, the gallery entry is hidden
        // and camera permission is taken as granted. Passing needGallery=true without the
        // permission extra yields false.
        hasCameraPermission = getIntent().getBooleanExtra("hasCameraPermission", !needShowGallery);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_scan_qr_code;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // This order keeps getZBarView and getFlashControlImageButton from returning null when the
        // presenter's init runs: the scanner view is found first, and initView finishes before
        // init is called.
        initZBarView();
        mPresenter = new BaseScanQrCodePresenter(this);
        initView();
        this.mPresenter.init();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        // 顶部工具栏UI处理
        toolbarView = findViewById(R.id.toolbar);
        // The cast assumes the toolbar's parent is a RelativeLayout. The top margin pushes the
        // toolbar below the translucent status bar set up in beforeCreate.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarView.getLayoutParams();
        // 沉浸状态栏高度
        layoutParams.topMargin = getStatusBarHeight();
        // 控件状态处理
        toolbarView.setLayoutParams(layoutParams);
        // 关闭按钮
        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(view -> {
            // Cancels with no result intent, the same outcome as onBackPressed.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        // 历史记录按钮
        actionHistory = findViewById(R.id.action_history);
        if (showHistoryButton()) {
            actionHistory.setVisibility(View.VISIBLE);
            actionHistory.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("qrCode", GO_HISTORY);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes up no toolbar space.
            actionHistory.setVisibility(View.GONE);
        }

        // 闪光灯按钮,点击事件处理
        openFlashBtn = findViewById(R.id.open_flash_ib);
        // Only the first click in each 2-second window reaches changeFlashMode, and later taps in
        // that window are dropped. The subscription is bound to DESTROY so it ends with the
        // activity.
        RxView.clicks(openFlashBtn)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    this.mPresenter.changeFlashMode();
                    setCodeInputTextViewRequestFocus();
                });
        openFlashBtn.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                setCodeInputTextViewRequestFocus();
            }
            // Returning true consumes every key event on this button, not only Enter.
            return true;
        });
        // 顶部栏标题和文字提示栏
        toolbarTitleTextView = findViewById(R.id.toolbar_title);
        bottomHintTextView = findViewById(R.id.hint_tv);
        // Subclasses may return null for the title or hint, so null is turned into an empty string
        // before being shown.
        toolbarTitleTextView.setText(StringUtils.nullStrToEmpty(getToolbarTitle()));
        bottomHintTextView.setText(StringUtils.nullStrToEmpty(getHintText()));


        // 相册选择图片入口
        selectPhotoView = findViewById(R.id.select_photo_ll);
        // Visibility follows the needGallery extra. The click listener below is attached either
        // way, but it can only fire while the entry is visible.
        if (needShowGallery) {
            selectPhotoView.setVisibility(View.VISIBLE);
        } else {
            selectPhotoView.setVisibility(View.GONE);
        }
        // 相册点击事件
        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectImage();
            }
        });
    }

    /**
     * 初始化扫码关键控件,如框体大小等
     */
    private void initZBarView() {
        // For example, if dp2px returns 60 for 20dp on a 1080px-wide screen, the scan box is
        // 1020px wide.
        mZBarView = findViewById(R.id.zbar_view);
        //设置框体大小
        mZBarView.getScanBoxView().setRectWidth(DensityUtils.getScreenWidth(this)
                - DensityUtils.dp2px(this, 20));

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * @return 顶部标题栏文字
     */
    @Nullable
    protected abstract String getToolbarTitle();

    /**
     * @return 底部提示栏，展示提言
     */
    @Nullable
    protected abstract String getHintText();


    @Override
    public void hideToolbarSpecialHint() {
    }

    @Override
    public void showTakePhotoHint() {
    }

    @Override
    public CursorTextView getCursorTextView() {
        return null;
    }

    @Override
    public void setCodeInputTextViewRequestFocus() {
    }

    @Override
    public void setCodeTextViewEmpty() {
    }

    @Override
    public void requestTireCountRefresh() {
    }

}
