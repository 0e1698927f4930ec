/*
 * When expanded, the grid is measured to the full height of all its rows instead of the height the
 * parent offers, so a scrolling parent moves it as part of its content. Otherwise it measures like
 * a plain GridView.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * setExpanded(true) 后按全部内容的高度测量，便于嵌套在可滚动的父布局中
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * Defaults to false. setExpanded calls requestLayout so the new mode takes effect on the next
     * measure pass.
     */
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced; the width spec is passed through unchanged in both
        // branches.
        if (expanded) {
            // AT_MOST 加最大可表示的高度，让每一行都计入测量高度
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
