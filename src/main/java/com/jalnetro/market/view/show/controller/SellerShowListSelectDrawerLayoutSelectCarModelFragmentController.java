/*
 * Supports the car-model picker opened from the drawer. setData takes the full brand data and the
 * chosen brand/model list from the select bean, groups the brands with
 * GsonCarBrandListParse.initialData, then asks the subclass to render. The lookup methods walk
 * those groups to read or store loaded child data by id, and getBrandSelectedBean searches the
 * chosen list. sendDataAndBack reports back to mController and passes along the brand data held
 * here.
 */
package com.jalnetro.market.view.show.controller;

import com.jalnetro.market.parser.GsonCarBrandListParse;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectCarModelStep1Adapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectCarModelStep2Adapter;
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击侧边导航,出现车型选择
 *
 */
public abstract class SellerShowListSelectDrawerLayoutSelectCarModelFragmentController extends BaseFragment {
    protected GsonCarBrandListBean mGsonCarBrandListBean;
    /**
     * Starts empty, so the group lookups find nothing until setData has run.
     */
    public List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas = new ArrayList<>();

    /* ******************************* 以下为控制类 ***************************************** */
    protected SellerShowListController mController;

    /* ******************************* 以下为数据 ***************************************** */
    protected List<SellerShowListCarBrandAndModelSelectBean> selectedCarBrandAndModelBean;

    /**
     * 品牌
     */
    protected SellerShowListSelectCarModelStep1Adapter mSellerShowListSelectCarModelStep1Adapter;

    /**
     * 车型
     */
    protected SellerShowListSelectCarModelStep2Adapter mSellerShowListSelectCarModelStep2Adapter;

    protected void sendDataAndBack() {
        if(mController == null) {
            return;
        }
        // The result carries no brand or model, only the brand data already held, so the main
        // controller can keep it.
        mController.onCarModelSelectResult(false, -1, null, null, null,mGsonCarBrandListBean);
    }


    /* ************************************** 回调函数 **********************************************/

    /**
     * 设置数据
     * @param gsonCarBrandListBean
     */
    public void setData(GsonCarBrandListBean gsonCarBrandListBean,SellerShowSelectBean sellerShowSelectBean) {
        mGsonCarBrandListBean = gsonCarBrandListBean;
        // This is the bean's own list reference, so entries changed through the main controller
        // are seen here. getBrandSelectedBean expects it to be non-null.
        selectedCarBrandAndModelBean = sellerShowSelectBean.brandAndModel;
        // gsonCarBrandListBean must be non-null, because its items are read here.
        mCarBrandInitialDatas = GsonCarBrandListParse.initialData(mGsonCarBrandListBean.items);
        startShowListView();
    }

    /**
     * 开始显示页面数据
     * 自己实现
     */
    public abstract void startShowListView();


    /**
     * 设置loading界面是否可见
     * @param visiable
     */
    public abstract void setDrawerLayoutLoadingViewVisiable(boolean visiable);


    /**
     * Returns the first chosen entry with this brand id, or null when the brand has not been
     * chosen.
     */
    protected SellerShowListCarBrandAndModelSelectBean getBrandSelectedBean(int carBrandId) {
        for(SellerShowListCarBrandAndModelSelectBean bean : selectedCarBrandAndModelBean) {
            if (bean.carBrandId == carBrandId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 从已加载的车型品牌数据里找到对应的子数据
     * @param carModelId
     * @return
     */
    protected List<Object> getCarLoadedCarModelSortData(int carModelId) {
        // Groups that are null or have hasData false are skipped. The child list of the first item
        // whose id matches is returned, and null is returned when nothing matches or the child
        // list is still null.
        for(GsonCarBrandListBean.CarBrandInitialData data : mCarBrandInitialDatas) {
            if (data == null || !data.hasData) {
                continue;
            }
            for (int i = 0; i < data.dataList.size(); i++) {
                if (data.dataList.get(i).id == carModelId) {
                    return data.dataList.get(i).child;
                }
            }
        }
        return null;
    }

    public void setChildData(String carBrandId, List<Object> childData) {
        for(GsonCarBrandListBean.CarBrandInitialData data : mCarBrandInitialDatas) {
            if (data == null || !data.hasData) {
                continue;
            }
            for (int i = 0; i < data.dataList.size(); i++) {
                // Ids are compared as strings, so "12" matches an item id of 12. The break ends
                // only the inner loop, so each group has its first match set.
                if (String.valueOf(data.dataList.get(i).id).equals(carBrandId)) {
                    data.dataList.get(i).child = childData;
                    break;
                }
            }
        }
    }
}
