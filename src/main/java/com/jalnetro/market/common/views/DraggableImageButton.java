/*
 * Drags the button by changing its translation, not its layout position, and keeps it within the
 * parent's bounds. ACTION_DOWN records the raw screen point and the starting translation.
 * ACTION_MOVE becomes a drag once the finger passes the touch slop; from then on, moves and the
 * final UP are consumed here. A touch that stays within the slop goes to ImageButton for normal
 * press and click handling.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

/**
 * An image button that can be dragged around inside its parent; a touch that does not move past
 * the touch slop is a normal click.
 */
public class DraggableImageButton extends ImageButton {

    /**
     * Raw screen coordinates are used because the view itself moves during the drag, so
     * coordinates relative to the view would shift under the finger.
     */
    private float downRawX;
    private float downRawY;
    private float downTranslationX;
    private float downTranslationY;
    /**
     * Set once the slop is passed, and cleared on the next DOWN or on UP.
     */
    private boolean dragging;

    public DraggableImageButton(Context context) {
        super(context);
    }

    public DraggableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Straight-line distance: a move of 6 px right and 8 px down measures 10 px and
                // starts a drag only if the slop is below 10.
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    // Clears the pressed look that the super handler set on DOWN, so the button
                    // does not look pressed while it is dragged.
                    setPressed(false);
                }
                if (dragging) {
                    moveInsideParent(downTranslationX + dx, downTranslationY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The UP that ends a drag never reaches ImageButton, so no click is performed
                    // after dragging.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveInsideParent(float translationX, float translationY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Clamps the translation so the shifted view stays inside the parent. For example,
            // with left 100, right 160 and parent width 400, translationX is kept between -100 and
            // 240.
            translationX = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), translationX));
            translationY = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
