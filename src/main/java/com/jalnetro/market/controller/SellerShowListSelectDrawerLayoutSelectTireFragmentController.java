/*
 * Backs the drawer page for choosing one tire size (width, aspect ratio, rim). setData must be
 * called before the list is shown: it stores the tire data, the current three values and which
 * size button opened the page. sendDataBackAndClose logs the three values and hands them to
 * mController.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.adapter.SellerShowListSelectTireModelAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class SellerShowListSelectDrawerLayoutSelectTireFragmentController extends BaseFragment {
    //输入数据
    protected GsonAllTireConsBean gsonAllTireConsBean;
    protected String tireWidth, tireAspectratio, tireRim;//轮胎参数
    /**
     * Records which of the size buttons opened the page. It is stored as passed in.
     */
    protected int buttonPosition;
    //控制器
    protected SellerShowListController mController;

    protected SellerShowListSelectTireModelAdapter mSellerShowListSelectTireModelAdapter;

    public void setData(GsonAllTireConsBean gsonAllTireConsBean,
                        String tireWidth, String tireAspectratio, String tireRim, int buttonPosition) {
        this.gsonAllTireConsBean = gsonAllTireConsBean;
        this.tireWidth = tireWidth;
        this.tireAspectratio = tireAspectratio;
        this.tireRim = tireRim;
        this.buttonPosition = buttonPosition;
    }

    /**
     * 开始显示列表
     */
    public abstract void startShowListView();

    protected void sendDataBackAndClose() {
        if (mController != null) {
            // The three values are logged in the order width, aspect ratio, rim, separated by "|".
            // Any null value appears as "null".
            LogUtils.e(this.tireWidth + "|" + this.tireAspectratio + "|" + this.tireRim);
            mController.onTireSelectResult(tireWidth, tireAspectratio, tireRim);
        }

    }

}
