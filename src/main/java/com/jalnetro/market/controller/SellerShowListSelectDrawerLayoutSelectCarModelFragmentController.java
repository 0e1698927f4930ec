/*
 * Backs the drawer page where the user browses brands and then their models. setData stores the
 * brand list and the caller's selection, builds the initial-letter groups from the brand items,
 * and only then calls startShowListView so subclasses draw from ready data. The lookups search
 * those groups by brand id. sendDataAndBack reports back to mController with a no-selection result
 * that carries the brand data.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.bean.parser.GsonCarBrandListParse;
import com.jalnetro.market.view.adapter.SellerShowListSelectCarModelStep1Adapter;
import com.jalnetro.market.view.adapter.SellerShowListSelectCarModelStep2Adapter;
import com.jalnetro.market.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SellerShowListSelectDrawerLayoutSelectCarModelFragmentController extends BaseFragment {
    protected SellerShowListSelectCarModelStep1Adapter mSellerShowListSelectCarModelStep1Adapter;//选择品牌
    protected SellerShowListSelectCarModelStep2Adapter mSellerShowListSelectCarModelStep2Adapter;//选择车型号车款
    //数据
    protected GsonCarBrandListBean mGsonCarBrandListBean;
    /**
     * Stored as the reference passed to setData, and read by getBrandSelectedBean.
     */
    protected List<SellerShowListCarBrandAndModelSelectBean> selectedCarBrandAndModelBean;
    public List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas =
            new ArrayList<GsonCarBrandListBean.CarBrandInitialData>();
    //控制器
    protected SellerShowListController mController;

    /**
     * 设置加载视图
     *
     * @param b 真为可见
     */
    public abstract void setDrawerLayoutLoadingViewVisiable(boolean b);

    protected void sendDataAndBack() {
        if (mController != null) {
            // Sends false, -1 and nulls for the brand and model, so only mGsonCarBrandListBean
            // carries data back to the controller.
            mController.onCarModelSelectResult(false, -1, null, null, null, mGsonCarBrandListBean);
        }
    }

    /**
     * 开始显示列表
     */
    public abstract void startShowListView();

    public void setData(GsonCarBrandListBean mGsonCarBrandListBean,
                        List<SellerShowListCarBrandAndModelSelectBean> selectedCarBrandAndModelBean) {
        this.mGsonCarBrandListBean = mGsonCarBrandListBean;
        this.selectedCarBrandAndModelBean = selectedCarBrandAndModelBean;
        // The groups are built before startShowListView runs. mGsonCarBrandListBean must be
        // non-null here, or reading items throws.
        this.mCarBrandInitialDatas = GsonCarBrandListParse.initialData(this.mGsonCarBrandListBean.items);
        this.startShowListView();
    }

    /**
     * Returns the selection entry for the brand, or null when that brand has not been picked.
     */
    protected SellerShowListCarBrandAndModelSelectBean getBrandSelectedBean(int brandId) {
        SellerShowListCarBrandAndModelSelectBean temp = null;
        for (SellerShowListCarBrandAndModelSelectBean bean : selectedCarBrandAndModelBean) {
            if (bean.carBrandId == brandId) {
                temp = bean;
                break;
            }
        }
        return temp;
    }

    /**
     * Scans only groups that are non-null and have hasData set. It returns the child list of the
     * first brand whose id matches, or null if there is no match.
     */
    protected List<Object> getCarLoadedCarModelSortData(int carBrandId) {
        for (GsonCarBrandListBean.CarBrandInitialData initialData : mCarBrandInitialDatas) {
            if (initialData != null && initialData.hasData) {
                for (int i = 0; i < initialData.dataList.size(); i++) {
                    if (initialData.dataList.get(i).id == carBrandId) {
                        return initialData.dataList.get(i).child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The brand id arrives as a string and is matched against String.valueOf of each int id. The
     * break ends only the inner loop, so the rest of the groups are still scanned.
     */
    public void setChildData(String id, List<Object> list) {
        for (GsonCarBrandListBean.CarBrandInitialData initialData : mCarBrandInitialDatas) {
            if (initialData != null && initialData.hasData) {
                for (int i = 0; i < initialData.dataList.size(); i++) {
                    if (String.valueOf(initialData.dataList.get(i).id).equals(id)) {
                        initialData.dataList.get(i).child = list;
                        break;
                    }
                }
            }
        }
    }
}
