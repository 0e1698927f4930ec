// Stand-in for the cpoopc scrollablelayoutlib library (not served by any registry): a vertical
// layout whose first child is a header that scrolls away. The children below the header fill the
// layout's own height (the last child takes what is left), so once the header is gone they fill
// the screen. Dragging up scrolls the header away first; dragging down brings it back only when
// the current inner scrolling view (see ScrollableHelper) is at its top.
package com.cpoopc.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        int lastVisible = -1;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                lastVisible = i;
            }
        }
        int used = 0;
        maxY = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int margins = lp.topMargin + lp.bottomMargin;
            if (i == lastVisible && i > 0) {
                int childHeight = Math.max(0, height - used - margins);
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(childHeight + margins, MeasureSpec.EXACTLY), 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                if (i == 0) {
                    maxY = child.getMeasuredHeight() + margins;
                } else {
                    used += child.getMeasuredHeight() + margins;
                }
            }
        }
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean headerCanHide = dy < 0 && getScrollY() < maxY;
                    boolean headerCanShow = dy > 0 && getScrollY() > 0 && helper.isTop();
                    if (headerCanHide || headerCanShow) {
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * This stub has no fling: scrolling stops where the finger lifts, whereas the library keeps
     * moving the header with the fling's velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                scrollBy(0, (int) (lastY - y));
                lastY = y;
                return true;
            default:
                return true;
        }
    }
}
