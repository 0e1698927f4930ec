package com.jalnetro.market.common.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded background, like a label badge (" 收货地址 " in front of an
 * address). The badge is as wide as the text and as tall as the text plus the vertical padding
 * above and below; the text keeps the colour and size of the paint, so colour it with
 * {@link FontColorSpan} and size it with an AbsoluteSizeSpan on the same range.
 */
public class BetterHighlightSpan extends ReplacementSpan {
    private final int mBackgroundColor;
    private final float mCornerRadius;
    private final float mVerticalPadding;

    /**
     * @param backgroundColor colour of the badge
     * @param cornerRadius    corner radius of the badge, in pixels
     * @param verticalPadding space between the text and the badge's top and bottom, in pixels
     */
    public BetterHighlightSpan(int backgroundColor, int cornerRadius, int verticalPadding) {
        this.mBackgroundColor = backgroundColor;
        this.mCornerRadius = cornerRadius;
        this.mVerticalPadding = verticalPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF rect = new RectF(x, y + metrics.ascent - mVerticalPadding,
                x + width, y + metrics.descent + mVerticalPadding);
        int textColor = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(style);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
