// Stand-in for the phenix swipetorefresh library (not served by any registry): a FrameLayout
// around one scrolling child that lets the child be pulled beyond its top or bottom edge (with
// resistance), springs it back on release, and calls OnViewPollListener.moveTop()/moveBottom()
// when the pull went past the distance given with the listener.
package lib.phenix.com.swipetorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class OverScrollLayout extends FrameLayout {
    private static final float RESISTANCE = 0.5f;

    private OnViewPollListener listener;
    private int distance;
    private final int touchSlop;
    private float downY;
    private float startY;
    /** +1 while pulling down at the top, -1 while pulling up at the bottom, 0 otherwise. */
    private int pullDirection;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param distance how far (px, after resistance) the content must be pulled to call back
     */
    public void setOnViewPollListener(OnViewPollListener listener, int distance) {
        this.listener = listener;
        this.distance = distance;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        pullDirection = 1;
                    } else if (dy < 0 && !content.canScrollVertically(1)) {
                        pullDirection = -1;
                    }
                    if (pullDirection != 0) {
                        startY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                startY = downY;
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && !content.canScrollVertically(-1)) {
                        pullDirection = 1;
                    } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                        pullDirection = -1;
                    }
                    startY = ev.getY();
                    return true;
                }
                float offset = (ev.getY() - startY) * RESISTANCE;
                if (pullDirection > 0) {
                    offset = Math.max(0, offset);
                } else {
                    offset = Math.min(0, offset);
                }
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = content.getTranslationY();
                content.animate().translationY(0).setDuration(200).start();
                pullDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (pulled > 0 && pulled >= distance) {
                        listener.moveTop();
                    } else if (pulled < 0 && -pulled >= distance) {
                        listener.moveBottom();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
