/*
 * Paints a filled circle behind the text. A colour passed to setBackgroundColor, or a plain-colour
 * background from the layout, leaves the rectangular background and becomes the colour of
 * mCirclePaint. onMeasure makes the view square using the larger measured side, and onDraw paints
 * the circle before TextView draws the text.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 圆形背景的 TextView（如角标数字）：setBackgroundColor 设置的是文字后面圆的颜色，
 * 布局里 android:background 为纯色时同样作为圆的颜色。宽高取两者较大值，文字居中。
 */
public class CircleTextView extends AppCompatTextView {

    /**
     * Starts transparent (colour 0), so no circle shows until a colour is set.
     */
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(0);
        // Only a ColorDrawable is turned into the circle colour; any other drawable stays as the
        // normal rectangular background.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) background).getColor());
        }
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundColor(int color) {
        // 颜色画成圆，不作为矩形背景
        setBackground(null);
        mCirclePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured 30x20 becomes 30x30, unless the parent's spec forces a smaller
        // size, which resolveSize applies.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the smaller side so the circle stays inside the view even when the parent's spec
        // kept it non-square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        // Called after drawCircle so the text is painted on top of the circle.
        super.onDraw(canvas);
    }
}
