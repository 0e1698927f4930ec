/*
 * Holds the tire-size picker's state. setData stores the full tire data, the width, aspect ratio
 * and rim already picked, and the position of the button that opened the picker.
 * sendDataBackAndClose logs the three values and returns them through
 * mController.onTireSelectResult.
 */
package com.jalnetro.market.view.show.controller;

import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectTireModelAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

public abstract class SellerShowListSelectDrawerLayoutSelectTireFragmentController extends BaseFragment {

    /* ******************************* 以下为控制类 ***************************************** */
    protected SellerShowListController mController;
    protected SellerShowListSelectTireModelAdapter mSellerShowListSelectTireModelAdapter;

    /**
     * 传进来的轮胎所有数据
     */
    protected GsonAllTireConsBean gsonAllTireConsBean;

    /**
     * 传进来的用户已经选择的用户轮胎信息
     */
    protected String tireWidth;
    protected String tireAspectratio;
    protected String tireRim;
    protected int buttonPosition;

    /**
     * Stores references only and does not redraw; subclasses render through startShowListView.
     */
    public void setData(GsonAllTireConsBean gsonAllTireConsBean,
                        String tireWidth,
                        String tireAspectratio,
                        String tireRim,
                        int buttonPosition) {
        this.gsonAllTireConsBean = gsonAllTireConsBean;
        this.tireWidth = tireWidth;
        this.tireAspectratio = tireAspectratio;
        this.tireRim = tireRim;
        this.buttonPosition = buttonPosition;
    }


    protected void sendDataBackAndClose() {
        // Without a controller, nothing is sent back.
        if (mController == null) {
            return;
        }
        // Logs the three values joined by "|", for example "205|55|16", and a missing value
        // appears as "null".
        LogUtils.e(tireWidth+"|"+tireAspectratio+"|"+tireRim);
        mController.onTireSelectResult(tireWidth, tireAspectratio, tireRim);
    }


    /**
     * 开始显示页面数据
     * 自己实现
     */
    public abstract void startShowListView();
}
