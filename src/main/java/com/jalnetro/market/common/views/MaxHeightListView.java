/*
 * Limits the ListView's height by handing ListView a height spec no larger than maxHeight. Under
 * AT_MOST, ListView sizes to its rows, so a short list takes the height of its content and a long
 * one stops at maxHeight.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度不超过 setMaxHeight 设置值的 ListView；内容较少时按内容高度显示。maxHeight 不大于 0 时不限制。
 */
public class MaxHeightListView extends ListView {

    /**
     * A value of 0 or less turns the limit off; setMaxHeight requests layout so a change applies
     * at the next measure.
     */
    private int maxHeight = 0;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // 高度规格限制在 maxHeight 以内：EXACTLY 保持 EXACTLY，其余改为 AT_MOST（按内容高度，最高 maxHeight）
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // For example, with maxHeight 400: UNSPECIFIED becomes AT_MOST 400, EXACTLY 600
            // becomes EXACTLY 400, and AT_MOST 300 stays AT_MOST 300.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                size = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size,
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
