/*
 * Runs a camera preview whose frames go to the callback a subclass returns from scanner(). The
 * camera opens only when the page is resumed and the preview surface exists, whichever comes last,
 * and it is released on pause or when the surface goes. Subclasses must call initView first, since
 * it wires the toolbar, the close button, the outline view and the surface callback.
 */
package com.jalnetro.market.activity.scan.base;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.plugins.original.R;

/**
 * A camera text scanner screen (ID card, VIN): the camera preview goes frame by frame to the
 * presenter's scanner, which reads the text and hands the result back to the caller.
 */
public abstract class CameraScannerActivity<P extends IBasePresenter> extends BaseActivity<P> implements SurfaceHolder.Callback {
    /**
     * Null whenever no camera is held; startCamera and stopCamera both key on this.
     */
    private Camera mCamera;
    /**
     * Set only between surfaceCreated and surfaceDestroyed; without it the preview has nowhere to
     * draw.
     */
    private SurfaceHolder mHolder;
    private android.view.View mOutlineView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_scanner;
    }

    /** The toolbar title. */
    protected abstract String title();

    /** The presenter's scanner, which reads each preview frame. */
    protected abstract Camera.PreviewCallback scanner();

    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title());
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
        mOutlineView = findViewById(R.id.outline_view);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    /**
     * Marks a hit by changing the outline's background, so it needs initView to have set
     * mOutlineView first.
     */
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
        // If the surface is not created yet, startCamera returns at once and surfaceCreated opens
        // the camera later.
        startCamera();
    }

    @Override
    protected void onPause() {
        // Releases the camera before the page leaves the foreground, so another app can open it.
        stopCamera();
        super.onPause();
    }

    private void startCamera() {
        // The guard makes repeated starts from onResume and surfaceCreated harmless: only the
        // first one with a surface opens the camera.
        if (mCamera != null || mHolder == null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(scanner());
            mCamera.startPreview();
        } catch (Exception e) {
            // Releases a camera that was opened before a later step failed, so the next start can
            // try again.
            stopCamera();
            showErrorHud("打开相机出错");
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches the scanner after the camera is
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
