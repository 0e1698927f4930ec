/*
 * Holds refresh requests until the layout's first measure pass and then applies them, and can
 * switch off all touch handling. mMeasured splits the behaviour into two phases: before it is set,
 * setRefreshing only stores the value and isRefreshing reports it; onMeasure flips it once and
 * replays the stored value, after which both calls go straight to SwipeRefreshLayout.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setRefreshing(true) 在布局完成测量之前调用时，SwipeRefreshLayout 不会显示刷新圈；
 * 这里先记下状态，第一次测量后立即显示。setAcceptEvents(false) 后不再处理触摸（不再能下拉刷新）。
 */
public class RefreshImmediatelySwipeToRefreshLayout extends SwipeRefreshLayout {

    private boolean mMeasured = false;
    private boolean mPreMeasureRefreshing = false;
    private boolean mAcceptEvents = true;

    public RefreshImmediatelySwipeToRefreshLayout(Context context) {
        super(context);
    }

    public RefreshImmediatelySwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMeasured) {
            mMeasured = true;
            // mMeasured is set first so that this call reaches super instead of being stored
            // again.
            setRefreshing(mPreMeasureRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mPreMeasureRefreshing = refreshing;
        }
    }

    @Override
    public boolean isRefreshing() {
        return mMeasured ? super.isRefreshing() : mPreMeasureRefreshing;
    }

    public void setAcceptEvents(boolean acceptEvents) {
        this.mAcceptEvents = acceptEvents;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With events off, super is never called because of the short-circuit, so the gesture is
        // neither intercepted nor tracked.
        return mAcceptEvents && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mAcceptEvents && super.onTouchEvent(ev);
    }
}
