/*
 * Centres the left compound drawable and the text as one group by shifting the canvas right before
 * TextView draws. The shift is half the inner width that remains after the text width, the
 * drawable's intrinsic width and the drawable padding.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 左侧图标与文字作为一个整体水平居中显示的 TextView（用于标签页的图标加文字）。
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // For example, an inner width of 200 and content of 120 move the canvas 40 px right.
            // When the content is wider than the space, the value is negative and the canvas moves
            // left.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
