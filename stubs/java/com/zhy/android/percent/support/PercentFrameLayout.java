// Stand-in (not served by any registry) for the library class PercentFrameLayout that the app calls; what it does is in the class comment.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the percent-support-extends PercentFrameLayout (not served by any registry): the
 * app only uses it as a frame (shown, hidden, clicked), so it is a plain FrameLayout; percentage
 * sizes of children are not offered and the app's layouts give fixed sizes.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
