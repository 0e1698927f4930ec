/*
 * A long-touch image view that every constructor sets clickable and not focusable. The press and
 * repeat callbacks of LongTouchCallbackImageView still work, but the view never takes focus from
 * its list row or from an input field.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加减数量用的图片按钮：可点击，且可通过 setOnLongTouchListener 按住连续加减。
 * 不抢焦点，放在列表条目里时不影响条目点击和输入框焦点。
 */
public class EasySettingImageButton extends LongTouchCallbackImageView {

    public EasySettingImageButton(Context context) {
        super(context);
        init();
    }

    public EasySettingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasySettingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(false);
    }
}
