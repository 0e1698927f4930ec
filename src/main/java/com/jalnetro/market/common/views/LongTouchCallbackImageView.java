/*
 * Repeats a callback while the view is held. ACTION_DOWN fires onLongTouch at once and schedules
 * mRepeatRunnable after the long-press timeout; the runnable fires again and reposts itself every
 * mIntervalMillis while mTouching stays true. UP, CANCEL and detachment all go through stopTouch.
 * With no listener, or when the view is disabled, touches fall through to ImageView's own
 * handling.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 按住连续回调的 ImageView：按下时回调一次 onLongTouch，按住超过长按时间后每隔 intervalMillis 毫秒
 * 再回调一次，直到抬起或取消，抬起/取消时回调 onUpTouch。回调都在主线程。
 */
public class LongTouchCallbackImageView extends AppCompatImageView {

    private LongTouchListener mLongTouchListener;
    private int mIntervalMillis;
    /**
     * True from DOWN until stopTouch. The runnable checks it so a run already queued stops
     * repeating after release, and stopTouch checks it so onUpTouch fires only once per press.
     */
    private boolean mTouching = false;

    private final Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mTouching || mLongTouchListener == null) {
                return;
            }
            mLongTouchListener.onLongTouch();
            postDelayed(this, mIntervalMillis);
        }
    };

    public LongTouchCallbackImageView(Context context) {
        super(context);
    }

    public LongTouchCallbackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongTouchCallbackImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener       按住时的回调
     * @param intervalMillis 按住期间两次回调之间的间隔（毫秒）
     */
    public void setOnLongTouchListener(LongTouchListener listener, int intervalMillis) {
        this.mLongTouchListener = listener;
        // Clamped to at least 1, so the repeat always waits a positive delay; for example, 0 or -5
        // becomes 1.
        this.mIntervalMillis = Math.max(intervalMillis, 1);
        // Setting a listener makes the view clickable; clearing the listener keeps whatever
        // clickable state the view already had.
        setClickable(listener != null || isClickable());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLongTouchListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                setPressed(true);
                mLongTouchListener.onLongTouch();
                // Timing: one callback on press, the next after the long-press timeout, then one
                // every mIntervalMillis.
                postDelayed(mRepeatRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTouch();
                return true;
            default:
                // Moves and other actions are consumed so the gesture stays with this view until
                // UP or CANCEL; sliding off the view does not stop the repeat.
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends a press still in progress, so the runnable is not left posted and the listener
        // still gets onUpTouch.
        stopTouch();
        super.onDetachedFromWindow();
    }

    private void stopTouch() {
        removeCallbacks(mRepeatRunnable);
        setPressed(false);
        if (mTouching) {
            mTouching = false;
            if (mLongTouchListener != null) {
                mLongTouchListener.onUpTouch();
            }
        }
    }

    public interface LongTouchListener {

        /**
         * 按下时及按住期间按间隔重复回调
         */
        void onLongTouch();

        /**
         * 抬起或取消触摸时回调
         */
        void onUpTouch();
    }
}
