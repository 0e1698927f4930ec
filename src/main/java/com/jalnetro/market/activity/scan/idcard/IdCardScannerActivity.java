package com.jalnetro.market.activity.scan.idcard;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.idcard.presenter.IdCardScannerActivityPresenter;
import com.jalnetro.market.activity.scan.idcard.view.IdCardScannerActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.plugins.original.R;

/**
 * 扫描身份证: the camera preview goes frame by frame to the presenter's scanner, which reads the text and
 * hands the result back to the caller.
 */
public class IdCardScannerActivity extends BaseActivity<IdCardScannerActivityPresenter> implements IdCardScannerActivityView, SurfaceHolder.Callback {
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private android.view.View mOutlineView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_scanner;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new IdCardScannerActivityPresenter(this, getIntent());
        initView();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("扫描身份证");
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
        mOutlineView = findViewById(R.id.outline_view);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void setBarcodeOutlineFound() {
        mOutlineView.setBackgroundResource(R.drawable.selected_circle);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    private void startCamera() {
        if (mCamera != null || mHolder == null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(mPresenter.getScanner());
            mCamera.startPreview();
        } catch (Exception e) {
            stopCamera();
            showErrorHud("打开相机出错");
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
