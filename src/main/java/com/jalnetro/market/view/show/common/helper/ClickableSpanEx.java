package com.jalnetro.market.view.show.common.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A clickable span drawn in its own colour, without underline; while pressed its background takes
 * the click-event colour. ClickableSpanSelector marks the span under the finger as pressed.
 */
public abstract class ClickableSpanEx extends ClickableSpan {
    protected int color;
    protected int clickEventColor;
    private boolean pressed;

    public ClickableSpanEx(int color, int clickEventColor) {
        this.color = color;
        this.clickEventColor = clickEventColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.bgColor = pressed ? clickEventColor : 0;
    }

    /**
     * Touch listener for a TextView: presses the span under the finger and releases it when the
     * touch ends. It never consumes the event, so the movement method still delivers the click.
     */
    public static class ClickableSpanSelector implements View.OnTouchListener {
        private ClickableSpanEx pressedSpan;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!(v instanceof TextView)) {
                return false;
            }
            TextView textView = (TextView) v;
            CharSequence text = textView.getText();
            if (!(text instanceof Spannable)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Layout layout = textView.getLayout();
                    if (layout == null) {
                        return false;
                    }
                    int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
                    int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
                    int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                    ClickableSpanEx[] spans = ((Spannable) text).getSpans(offset, offset, ClickableSpanEx.class);
                    if (spans.length > 0) {
                        pressedSpan = spans[0];
                        pressedSpan.setPressed(true);
                        textView.invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(false);
                        pressedSpan = null;
                        textView.invalidate();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
