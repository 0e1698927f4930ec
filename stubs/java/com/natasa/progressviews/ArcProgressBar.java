/*
 * Draws the top half of a circle whose diameter is the smaller of the width and twice the height,
 * so a 300×100 px view gives 200 px; both arcs start at 180° and a progress of 50 sweeps 90°,
 * ending at the top.
 */
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the progressviews library's ArcProgressBar (not served): a half-circle arc track with
 * the progress (0-100) drawn over it, optionally in a left-to-right gradient. Only the members the
 * app calls.
 */
public class ArcProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private boolean gradient;
    private int[] gradientColors;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void setLinearGradientProgress(boolean useGradient, int[] colors) {
        gradient = useGradient;
        gradientColors = colors;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight() * 2);
        oval.set(half, half, size - half, size - half);
        if (gradient && gradientColors != null && gradientColors.length > 1) {
            progressPaint.setShader(new LinearGradient(0, 0, size, 0, gradientColors, null, Shader.TileMode.CLAMP));
        } else {
            progressPaint.setShader(null);
        }
        canvas.drawArc(oval, 180, 180, false, trackPaint);
        canvas.drawArc(oval, 180, 180 * progress / 100f, false, progressPaint);
    }
}
