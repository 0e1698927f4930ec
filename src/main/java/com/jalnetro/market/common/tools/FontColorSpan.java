package com.jalnetro.market.common.tools;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Sets the text colour of its range. Unlike a plain foreground colour it is meant to sit on the
 * same range as {@link BetterHighlightSpan}, which draws the text with the paint this span
 * colours.
 */
public class FontColorSpan extends CharacterStyle implements UpdateAppearance {
    private final int mColor;

    public FontColorSpan(int color) {
        this.mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(mColor);
    }
}
