package com.drarotra.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the wheel picker's view (the wheel-picker library is not served): the app's code
 * names it only as the wheel that its listeners are told about.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
