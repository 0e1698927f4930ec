/*
 * Draws a scan box centred in the view, with a stroked frame and four dimmed rectangles around it.
 * The box is 80% of the width, and its height depends on the two flags fixed at construction.
 */
package com.jalnetro.market.activity.scan.carplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * The frame drawn over the plate camera: a box in the middle of the screen (a wide box for a
 * plate; taller when a picture is to be taken), the rest dimmed.
 */
public class ViewfinderView extends View {
    private final Point screenSize;
    private final boolean landscapeBox;
    private final boolean takePicMode;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();

    public ViewfinderView(Context context, Point screenSize, boolean landscapeBox, boolean takePicMode) {
        super(context);
        this.screenSize = screenSize;
        this.landscapeBox = landscapeBox;
        this.takePicMode = takePicMode;
        dimPaint.setColor(Color.argb(0x60, 0, 0, 0));
        framePaint.setColor(Color.rgb(0x23, 0x8d, 0xf2));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the view may have no size yet, so the screen size passed in is used
        // instead.
        int w = getWidth() > 0 ? getWidth() : screenSize.x;
        int h = getHeight() > 0 ? getHeight() : screenSize.y;
        int boxWidth = (int) (w * 0.8);
        // Example at 1080 × 1920: boxWidth is 864 and left is 108. A plate box is 288 high with
        // top 816; otherwise it is 576 high with top 672.
        int boxHeight = landscapeBox && !takePicMode ? boxWidth / 3 : boxWidth * 2 / 3;
        int left = (w - boxWidth) / 2;
        int top = (h - boxHeight) / 2;
        // These are the strips above, below, left and right of the box; together they dim
        // everything outside it without covering the box itself.
        canvas.drawRect(0, 0, w, top, dimPaint);
        canvas.drawRect(0, top + boxHeight, w, h, dimPaint);
        canvas.drawRect(0, top, left, top + boxHeight, dimPaint);
        canvas.drawRect(left + boxWidth, top, w, top + boxHeight, dimPaint);
        canvas.drawRect(left, top, left + boxWidth, top + boxHeight, framePaint);
    }
}
