/*
 * Reserves a gap after every item except the last and paints a filled bar in it. getItemOffsets
 * puts the gap below the item or to its right, depending on mOrientation. onDraw walks the
 * attached children and fills the same gap. Both use isLastItem, so the last adapter item gets
 * neither gap nor bar. Bars are painted before the items are drawn.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线。orientation 是分割线的方向：
 * LinearLayoutManager.HORIZONTAL 在每个条目下方画一条横线（用于纵向列表），
 * LinearLayoutManager.VERTICAL 在每个条目右侧画一条竖线（用于横向列表）。最后一个条目后不画。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    /**
     * Thickness in pixels, used both as the reserved offset and as the bar's height or width, so
     * the bar always exactly fills the gap.
     */
    private final int mDividerHeight;
    private final int mOrientation;

    /**
     * @param context       上下文
     * @param orientation   分割线方向，LinearLayoutManager.HORIZONTAL 或 VERTICAL
     * @param dividerHeight 分割线粗细（px）
     * @param dividerColor  分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Other values are rejected here because getItemOffsets and onDraw treat every value other
        // than HORIZONTAL as VERTICAL.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("orientation must be LinearLayoutManager.HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The last item gets no extra space, so nothing trails after the final row or column.
        if (isLastItem(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    /**
     * 条目下方的横线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The bar spans the list's width inside its padding, not the width of each item.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the item's bottom margin and follows translationY, so the bar
            // moves with items while they animate. For example, bottom 200, margin 8 and no
            // translation draw the bar from 208 to 208 plus the thickness.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }

    /**
     * 条目右侧的竖线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        // The bar spans the list's height inside its padding.
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just after the item's right margin and follows translationX, like the
            // horizontal case.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            canvas.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
        }
    }

    private boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position (NO_POSITION) is never treated as last, so it keeps its
        // gap and bar. Otherwise the item at itemCount - 1 is last; for example, with 5 items that
        // is position 4.
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
