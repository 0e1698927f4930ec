// Stand-in for the rorbin badgeview library (not served by any registry): draws a round number
// badge (or a dot) on top of its target view, through the target's overlay, at the chosen
// gravity and offset; 0 hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private int badgeNumber;
    private boolean exact;
    private boolean showShadow = true;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private float padding;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private final BadgeDrawable drawable = new BadgeDrawable();
    private final OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            drawable.setBounds(0, 0, right - left, bottom - top);
        }
    };

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? dp(value) : value;
    }

    private Badge changed() {
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        return changed();
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        this.exact = isExact;
        return changed();
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return changed();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return changed();
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        return changed();
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(px(size, isDpValue));
        return changed();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = px(padding, isDpValue);
        return changed();
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return changed();
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        return changed();
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
            target.removeOnLayoutChangeListener(layoutListener);
        }
        target = targetView;
        if (target != null) {
            drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener(layoutListener);
        }
        return changed();
    }

    @Override
    public View getTargetView() {
        return target;
    }

    /** The text shown, or null for a plain dot. */
    String badgeText() {
        if (badgeNumber < 0) {
            return null;
        }
        if (!exact && badgeNumber > 99) {
            return "99+";
        }
        return String.valueOf(badgeNumber);
    }

    /** Draws the badge on the target's overlay, within the target's bounds. */
    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (badgeNumber == 0) {
                return;
            }
            Rect bounds = getBounds();
            String text = badgeText();
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float textHeight = metrics.descent - metrics.ascent;
            float height;
            float width;
            if (text == null) {
                height = width = padding * 2;
            } else {
                height = textHeight + padding;
                width = Math.max(height, textPaint.measureText(text) + padding * 2);
            }
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float left;
            if (horizontal == Gravity.LEFT) {
                left = bounds.left + offsetX;
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left = bounds.exactCenterX() - width / 2 + offsetX;
            } else {
                left = bounds.right - offsetX - width;
            }
            float top;
            if (vertical == Gravity.BOTTOM) {
                top = bounds.bottom - offsetY - height;
            } else if (vertical == Gravity.CENTER_VERTICAL) {
                top = bounds.exactCenterY() - height / 2 + offsetY;
            } else {
                top = bounds.top + offsetY;
            }
            RectF badge = new RectF(left, top, left + width, top + height);
            if (showShadow) {
                backgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
            } else {
                backgroundPaint.clearShadowLayer();
            }
            canvas.drawRoundRect(badge, height / 2, height / 2, backgroundPaint);
            if (text != null) {
                float baseline = badge.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(text, badge.centerX(), baseline, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
