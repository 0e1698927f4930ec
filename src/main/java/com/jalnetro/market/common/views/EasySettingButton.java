/*
 * A button whose background and drawables follow the selected state. setDrawableSelected only
 * forwards to setSelected, so selector drawables with a state_selected item decide what is shown.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 选择用按钮：setDrawableSelected 切换选中状态，按钮的背景和图标按选中状态显示。
 */
public class EasySettingButton extends AppCompatButton {

    public EasySettingButton(Context context) {
        super(context);
    }

    public EasySettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasySettingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableSelected(boolean selected) {
        setSelected(selected);
    }
}
