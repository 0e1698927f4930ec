/*
 * Base for the purchase fragment on the detail page: setContext links it to the detail activity,
 * and subclasses supply the count, the countdown and the purchase-limit controls.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.fragment.BaseFragment;

/**
 * 数据详情界面所显示的购买Fragment，包含商品数量，商品价格等信息
 */
public abstract class SpecialPriceTireDetailPurchaseFragmentController extends BaseFragment {
    /**
     * SpecialPriceTireDetailController的实例
     */
    protected SpecialPriceTireDetailController mController;

    /**
     * Sets both mController and mContext to the same activity, so it must run before any code that
     * uses either.
     */
    public void setContext(SpecialPriceTireDetailController activity) {
        this.mController = activity;
        this.mContext = activity;
    }

    public abstract void writeDataToPage();

    /***
     * 移动到顶部
     */
    public abstract void moveToTop();

    /***
     * 将限购数量设为0
     */
    public abstract void setLimitCountZero();

    /***
     * 设置倒计时状态
     */
    public abstract void setCountDownViewState(int totalSeconds, int visible, boolean isStart);

    /***
     * 获取购买数量
     */
    public abstract int getPurchaseCount();
}
