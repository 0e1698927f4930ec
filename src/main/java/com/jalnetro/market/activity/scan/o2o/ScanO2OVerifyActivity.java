/*
 * Screen that captures a verification code by camera scan or by typing and returns it to the
 * caller in the "result" extra. afterCreate finds the ZBarView before creating the presenter,
 * binds the widgets, and only then calls the presenter's init, so getZBarView and
 * getFlashControlImageButton return views rather than null from then on. Both the scan and typed
 * paths end in the presenter's doVerify, which sets RESULT_OK and finishes. The close button and
 * the back key return RESULT_CANCELED. The list, photo and cursor callbacks of the scan view are
 * empty here.
 */
package com.jalnetro.market.activity.scan.o2o;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.scan.o2o.presenter.ScanO2OVerifyPresenter;
import com.jalnetro.market.activity.scan.o2o.view.ScanO2OVerifyView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.base.utils.StatusBarWindowUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.DensityUtils;
import gov.lanrario.lunzi.view.CursorTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ScanO2OVerifyActivity extends BaseActivity<ScanO2OVerifyPresenter> implements ScanO2OVerifyView {

    private RelativeLayout mainView;
    private ZBarView mZBarView;
    private ImageButton openFlashBtn;
    private ImageButton backImageButton;
    private EditText inputEditText;
    private Button btnConfirm;

    @Override
    public ZBarView getZBarView() {
        return mZBarView;
    }

    @Override
    public ImageButton getFlashControlImageButton() {
        return openFlashBtn;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the screen on while the camera preview runs. On API 23 and later the light status
        // bar flag is set before the status bar is made translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarWindowUtils.setTranslucentStatus(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_o2o_verify;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initZBarView();
        mPresenter = new ScanO2OVerifyPresenter(this);
        initView();
        mPresenter.init();
    }

    @Override
    public void initView() {
        mainView = findViewById(R.id.main_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        // The status bar is translucent, so the main view is pushed down by its height to keep the
        // content below it. The cast requires the parent to be a FrameLayout.
        layoutParams.topMargin = getStatusBarHeight();
        mainView.setLayoutParams(layoutParams);

        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        openFlashBtn = (ImageButton) findViewById(R.id.open_flash_ib);
        inputEditText = findViewById(R.id.et_write_off_code);
        // Only the first flash click in any 2-second window toggles the flash, and the
        // subscription ends at DESTROY.
        RxView.clicks(openFlashBtn)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    mPresenter.changeFlashMode();
                    setCodeInputTextViewRequestFocus();
                });
        openFlashBtn.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                setCodeInputTextViewRequestFocus();
            }
            // Returning true consumes every key event sent to the flash button, not only Enter.
            return true;
        });

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            String code = inputEditText.getText().toString();
            // Empty input is ignored. Otherwise the typed code goes straight to doVerify with
            // isTyped true, which bypasses the empty-code and 5-second checks that scans pass
            // through in checkScannedCode.
            if (StringUtils.isEmpty(code)) {
                return;
            }
            mPresenter.doVerify(code, true);
        });
    }

    private void initZBarView() {
        mZBarView = findViewById(R.id.zbar_view);
        // The scan box starts below the status bar plus 44dp and is the screen width minus 20dp.
        // Barcode height is 68% of that width: on a 1080px screen at density 3, (1080 - 60) * 0.68
        // = 693.6, cast to 693.
        mZBarView.getScanBoxView().setTopOffset(DensityUtils.getStatusHeight(this) + DensityUtils.dp2px(this, 44));
        mZBarView.getScanBoxView().setRectWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20));
        float barcodeHeight = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20)) * 0.68f;
        mZBarView.getScanBoxView().setBarcodeRectHeight((int) barcodeHeight);
    }

    @Override
    public void onBackPressed() {
        // The canceled result is set before super finishes the activity, so the caller never
        // receives a stale result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void hideToolbarSpecialHint() {

    }

    @Override
    public void showTakePhotoHint() {

    }

    @Override
    public void setCodeInputTextViewRequestFocus() {

    }

    @Override
    public void setCodeTextViewEmpty() {

    }

    @Override
    public CursorTextView getCursorTextView() {
        return null;
    }

    @Override
    public boolean hasCameraPermission() {
        return true;
    }

    @Override
    public void requestTireCountRefresh() {

    }

    @Override
    public void clearInputEditText() {
        inputEditText.setText("");
    }
}
