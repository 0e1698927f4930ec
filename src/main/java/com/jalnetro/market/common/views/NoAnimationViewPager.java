/*
 * Only the single-argument setCurrentItem is overridden to jump without smooth scrolling; calls to
 * setCurrentItem(item, true) and user swipes still animate.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 代码切换页面时不播放滑动动画的 ViewPager（如底部导航切换 Tab）
 */
public class NoAnimationViewPager extends ViewPager {

    public NoAnimationViewPager(Context context) {
        super(context);
    }

    public NoAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // 直接跳到目标页，不做平滑滚动
        super.setCurrentItem(item, false);
    }
}
