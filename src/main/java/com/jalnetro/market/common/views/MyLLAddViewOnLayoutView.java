/*
 * Adds a batch of children through addViewInLayout, which skips the layout request that addView
 * makes for each child. Layout and redraw are then requested once, after the last child.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 可一次加入一批子 View 的 LinearLayout：addViews 逐个加入时不触发重新布局，全部加入后只请求一次布局。
 */
public class MyLLAddViewOnLayoutView extends LinearLayout {

    public MyLLAddViewOnLayoutView(Context context) {
        super(context);
    }

    public MyLLAddViewOnLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLLAddViewOnLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按顺序把 views 加到末尾，保留各自的 LayoutParams（没有或类型不符时按 LinearLayout 的规则生成）
     */
    public void addViews(List<View> views) {
        // A null or empty list returns without requesting layout or redraw.
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View child : views) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(params)) {
                // Params of another type are converted into LinearLayout params, so a view
                // prepared for a different parent can be added.
                params = generateLayoutParams(params);
            }
            // -1 appends at the end. A view that still has a parent makes addViewInLayout throw,
            // so views must be removed from any previous parent first.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }
}
