/*
 * Stand-in for the scanner library's viewfinder (not served by any registry): the frame drawn over
 * the camera preview, here a plain outline in the middle of the view: a wide one for bar codes, or a
 * square one for QR codes.
 */
package com.google.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.app.zxing.camera.CameraManager;

public final class ViewfinderView extends View {
    private final Paint paint = new Paint();
    private CameraManager cameraManager;
    private boolean square;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Frames a square for QR codes instead of the wide bar code frame. */
    public void setQRCodeScanSquare() {
        square = true;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (square) {
            float side = Math.min(w, h) * 2 / 3f;
            canvas.drawRect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2, paint);
        } else {
            canvas.drawRect(w / 6f, h / 3f, w * 5 / 6f, h * 2 / 3f, paint);
        }
    }
}
