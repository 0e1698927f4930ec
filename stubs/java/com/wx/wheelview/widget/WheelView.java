// Stand-in (not served by any registry) for the library class WheelView that the app calls; what it does is in the class comment.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.util.WheelUtils;

import java.util.List;

/**
 * Stand-in for the wheelview library's WheelView (not served by any registry): a list that shows
 * wheelSize rows, keeps the selected row in the middle between two border lines, snaps to the
 * row nearest the middle when scrolling stops, and reports each change of selection. Looping
 * wheels are not offered (the app asks for none).
 */
public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private int wheelSize = 3;
    private int itemHeight;
    private int currentPosition = -1;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> wheelAdapter;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;
    private final Paint borderPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = WheelUtils.dip2px(context, 45);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        applyPadding();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelClickable(boolean clickable) {
        setOnItemClickListener(clickable ? (parent, view, position, id) -> setSelection(position) : null);
    }

    public void setLoop(boolean loop) {
        // looping wheels are not offered; a wheel always ends at its first and last row
    }

    public void setWheelSize(int wheelSize) {
        // Here an even size is rounded up to the next odd one (4 becomes 5), and anything under 1
        // becomes 1. The wheelview library rejects an even size with an exception instead.
        this.wheelSize = wheelSize < 1 ? 1 : (wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize);
        applyPadding();
        requestLayout();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("set the wheel adapter before its data");
        }
        wheelAdapter.setData(data);
        setSelection(data == null || data.isEmpty() ? -1 : Math.max(0, Math.min(currentPosition, data.size() - 1)));
    }

    /**
     * This stub uses only backgroundColor, and holoBorderColor when drawing. textColor,
     * selectedTextColor, textSize and selectedTextSize are ignored, whereas the wheelview library
     * applies them to the text of the normal and selected rows.
     */
    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        if (this.style.backgroundColor != -1) {
            setBackgroundColor(this.style.backgroundColor);
        }
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        onWheelItemSelectedListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getSelectionItem() {
        return wheelAdapter == null ? null : wheelAdapter.getItem(currentPosition);
    }

    @Override
    public void setSelection(int position) {
        if (wheelAdapter == null || position < 0 || position >= wheelAdapter.getCount()) {
            return;
        }
        setSelectionFromTop(position, getPaddingTop());
        selectPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only the Holo skin draws anything in this stub: two lines around the middle row. Common
        // draws nothing here, unlike the library, which paints a skin background for it.
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : 0xFFDDDDDD);
            borderPaint.setStrokeWidth(WheelUtils.dip2px(getContext(), 1));
            float top = getPaddingTop();
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, borderPaint);
        }
    }

    private void applyPadding() {
        int pad = itemHeight * (wheelSize / 2);
        setPadding(0, pad, 0, pad);
    }

    private void snapToMiddle() {
        if (getChildCount() == 0) {
            return;
        }
        int middle = getPaddingTop() + itemHeight / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getFirstVisiblePosition() + i;
            }
        }
        if (best >= 0) {
            setSelection(best);
        }
    }

    private void selectPosition(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (onWheelItemSelectedListener != null) {
            onWheelItemSelectedListener.onItemSelected(position, wheelAdapter.getItem(position));
        }
    }
}
