/*
 * Base for the info fragment on the detail page, holding the owning activity and the adapter for
 * the latest purchase records; subclasses draw the data and scroll to the top.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.adapter.AppendableSpecialPriceTirePurchaseRecordListAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

/**
 * 数据详情界面所显示的信息Fragment，包括列表，数据等。
 */
public abstract class SpecialPriceTireDetailInfoFragmentController extends BaseFragment {
    /**
     * SpecialPriceTireDetailController的实例
     */
    protected SpecialPriceTireDetailController mController;
    /**
     * 最新抢购记录列表的数据适配器
     */
    protected AppendableSpecialPriceTirePurchaseRecordListAdapter mSpecialPriceTirePurchaseRecordListAdapter;

    /**
     * Takes no arguments, so subclasses read the data to draw through mController.
     */
    public abstract void writeDataToPage();

    /***
     * 移动到顶部
     */
    public abstract void moveToTop();
}
