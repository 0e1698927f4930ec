/*
 * Every constructor turns focus off in both normal and touch mode after the superclass has applied
 * the layout attributes, so any focusable setting given in XML is overridden.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 放在 ListView 条目里的按钮：自身可点击，但不获取焦点，条目的 OnItemClickListener 仍然有效。
 */
public class FocusableButton extends AppCompatButton {

    public FocusableButton(Context context) {
        super(context);
        init();
    }

    public FocusableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
