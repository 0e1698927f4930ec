/*
 * Limits the WebView's height by rewriting the height measure spec before the superclass measures,
 * and sorts each scroll change into one of three listener callbacks. The size is cut to maxHeight
 * whenever it is larger or unspecified. After a scroll, being unable to scroll down reports
 * onPageEnd; otherwise, being unable to scroll up reports onPageTop; otherwise onScrollChanged is
 * called.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnetro.market.base.view.DisLongPressWebView;

/**
 * 高度不超过 setMaxHeight 设置值的 DisLongPressWebView（maxHeight 不大于 0 时不限制），
 * 并把滚动变化、到达顶部、到达底部回调给 OnScrollChangeListener。
 */
public class MaxHeightDisLongPressWebView extends DisLongPressWebView {

    /**
     * A value of 0 or less leaves measuring unchanged. setMaxHeight calls requestLayout so a new
     * limit applies on the next pass.
     */
    private int maxHeight = 0;
    private OnScrollChangeListener mOnScrollChangeListener;

    public MaxHeightDisLongPressWebView(Context context) {
        super(context);
    }

    public MaxHeightDisLongPressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightDisLongPressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        // Only one listener is held: a later call replaces it, and null stops all three callbacks.
        this.mOnScrollChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // 高度规格限制在 maxHeight 以内：EXACTLY 保持 EXACTLY，其余改为 AT_MOST
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // UNSPECIFIED carries no usable size, so it always takes maxHeight. For example, with
            // maxHeight 300, AT_MOST 500 becomes AT_MOST 300, while AT_MOST 200 stays 200.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                size = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size,
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // Bottom is checked first, so content too short to scroll in either direction reports
        // onPageEnd, never onPageTop.
        if (!canScrollVertically(1)) {
            // 已滚动到底部
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (!canScrollVertically(-1)) {
            // 已滚动到顶部
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
