/*
 * A GridView that measures its height with an effectively unbounded AT_MOST limit, so it lays out
 * every row at full height and leaves scrolling to an enclosing scrollable parent.
 */
package com.jalnetro.market.activity.scan.motorstorage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 测量时展开全部高度,便于嵌套在可滚动的父布局中
 */
public class MotorLabelGridView extends GridView{
    public MotorLabelGridView(Context context) {
        super(context);
    }
    public MotorLabelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Integer.MAX_VALUE/4 keeps the size within the 30 bits a MeasureSpec holds for its size,
        // while AT_MOST lets the grid report the total height of all its rows.
        int measureSpec =  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE/4, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
