/*
 * Builds a clickable span for a store name inside a comment line. The Builder collects the
 * colours, a text size in sp, the store's id and name, and a listener. The constructor converts
 * the size to pixels once, using the context's display metrics. When drawn, the span keeps the
 * base class's colour, no-underline and pressed background, and adds its own text size. A tap
 * passes the comment bean, store id and store name to the listener, and does nothing while no
 * listener is set.
 */
package com.jalnetro.market.view.show.common.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;
import com.jalnetro.market.view.show.common.view.CommentWidget;

/**
 * The clickable store name in a comment line: a tap reports the comment and the store's id and
 * name to the widget's listener.
 */
public class CommentClick extends ClickableSpanEx {
    private final UniversalSellerShowCommentItemBean data;
    private final long storeId;
    private final String storeName;
    private final float textSizePx;
    private CommentWidget.OnCommentUserClickListener listener;

    private CommentClick(Builder builder) {
        super(builder.color, builder.clickEventColor);
        data = builder.data;
        storeId = builder.storeId;
        storeName = builder.storeName;
        listener = builder.listener;
        // Converting here means each redraw only sets a ready pixel size. For example, 14 sp with
        // a scaled density of 2 gives 28 px.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                builder.context.getResources().getDisplayMetrics());
    }

    /**
     * Replaces the listener given to the builder, so an existing span can report to another
     * receiver; passing null makes taps do nothing.
     */
    public void setOnCommentUserClickListener(CommentWidget.OnCommentUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onCommentClicked(data, storeId, storeName);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The size comes from the builder and replaces whatever size the TextView's paint carries,
        // so the name is drawn at that size whatever the surrounding text uses.
        ds.setTextSize(textSizePx);
    }

    public static class Builder {
        private final Context context;
        private final UniversalSellerShowCommentItemBean data;
        private int color;
        private int clickEventColor;
        private int textSize;
        private long storeId;
        private String storeName;
        private CommentWidget.OnCommentUserClickListener listener;

        /**
         * The context is used only when the span is built, for the display metrics; colours, size,
         * id, name and listener stay 0 or null until their setters are called.
         */
        public Builder(Context context, @NonNull UniversalSellerShowCommentItemBean data) {
            this.context = context;
            this.data = data;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setClickEventColor(int clickEventColor) {
            this.clickEventColor = clickEventColor;
            return this;
        }

        public Builder setTextSize(int textSizeSp) {
            this.textSize = textSizeSp;
            return this;
        }

        public Builder setStoreId(long storeId) {
            this.storeId = storeId;
            return this;
        }

        public Builder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public Builder setClickListener(CommentWidget.OnCommentUserClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommentClick build() {
            return new CommentClick(this);
        }
    }
}
