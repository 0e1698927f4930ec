package com.jalnetro.market.common.holders;

import com.jalnetro.market.common.views.ObservableScrollView;

/**
 * 滚动监听：ObservableScrollView 每次滚动位置变化时回调
 */
public interface ScrollViewListener {

    /**
     * @param scrollView 发生滚动的 ScrollView
     * @param x          当前横向滚动位置
     * @param y          当前纵向滚动位置
     * @param oldx       上一次横向滚动位置
     * @param oldy       上一次纵向滚动位置
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
