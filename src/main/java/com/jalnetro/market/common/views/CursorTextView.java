package com.jalnetro.market.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 扫码输入框：只显示文字、不弹出输入法的可获焦文本框，扫码枪的按键由页面的按键监听写入。
 */
public class CursorTextView extends AppCompatTextView {

    public CursorTextView(Context context) {
        super(context);
        init();
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(true);
    }
}
