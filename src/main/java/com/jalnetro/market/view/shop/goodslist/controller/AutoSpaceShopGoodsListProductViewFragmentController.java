/*
 * Base fragment for the goods-list view, tied to its activity through mController, which must be
 * assigned before any method here runs. refreshData first asks the controller to refresh, then
 * resets the appendable adapter from the shared receivedBundle. Outside search mode it also
 * reloads the brand list for the filter popup: refreshPopUpWindowData sends the current category
 * id and hands a valid response to the subclass's writePopUpWindoDataToPage.
 */
package com.jalnetro.market.view.shop.goodslist.controller;

import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.shop.goodslist.adapter.AppendableAutoSpaceShopGoodsListAdapter;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListProductBrandListBean;

import java.util.HashMap;

/**
 * 商品大列表fragment
 */
public abstract class AutoSpaceShopGoodsListProductViewFragmentController
        extends BaseContainEmptyViewFragment {

    /**
     * mController
     */
    public AutoSpaceShopGoodsListController mController;

    /**
     * 商品列表数据
     */
    protected AppendableAutoSpaceShopGoodsListAdapter mAppendableGoodsListListViewAdapter;

    /**
     * 写入PopUpWindow的品牌数据
     */
    protected abstract void writePopUpWindoDataToPage(GsonAutoSpaceShopGoodsListProductBrandListBean bean);


    /**
     * 提供的刷新数据的方法
     */
    protected void refreshData() {
        // Category or brand entry: the goods are always reloaded and the brand popup is refreshed
        // too.
        if (!mController.fromMainPageSearch) {
            mController.refreshData();
            // 拉取数据
            mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
            // PopUpWindow重置数据
            refreshPopUpWindowData();
        } else {
            // Search mode: nothing reloads until a keyword is in the bundle, and the brand popup
            // is not refreshed here.
            if (mController.receivedBundle != null && !StringUtils
                    .isBlank(mController.receivedBundle.getString(AutoSpaceShopGoodsListController.INTENT_KEY_SEARCH_KEYWORD))) {
                mController.refreshData();
                LogUtils.e("refreshData");
                // 拉取数据
                mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
            }
        }
    }

    /**
     * 刷新PopUpWindow的品牌数据
     */
    protected void refreshPopUpWindowData() {

        // 请求参数，从mController.receivedBundle获取
        // 品牌列表
        HashMap<String, String> headrMap = new HashMap<String, String>();

        // 分类id
        if (!StringUtils.isEmpty(mController.receivedBundle
                .getString(AutoSpaceShopGoodsListController.INTENT_KEY_CATEGORY_ID, null))) {
            // productCategoryIds is sent only when a category id exists; without one the request
            // has no filter parameter.
            headrMap.put("productCategoryIds", mController.receivedBundle
                    .getString(AutoSpaceShopGoodsListController.INTENT_KEY_CATEGORY_ID, null));
        }


        // The response arrives later on the request queue's callback, so the listener checks again
        // that the controller is still attached before it touches the page.
        GsonRequest<GsonAutoSpaceShopGoodsListProductBrandListBean> mGsonRequest2 = new GsonRequest<GsonAutoSpaceShopGoodsListProductBrandListBean>(
                URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_BRANDLIST(), headrMap,
                GsonAutoSpaceShopGoodsListProductBrandListBean.class,
                (GsonAutoSpaceShopGoodsListProductBrandListBean bean) -> {

                    try {
                        if (mController == null) {
                            return;
                        }
                        // Responses that fail the shared validity check stop here, before data is
                        // read.
                        if (!FunctionUtils.isGsonDataVaild(bean, mController)) {
                            return;
                        }
                        if (bean.data == null) {
                            return;
                        }
                        // Any exception while writing the popup is caught and logged, so a bad
                        // brand entry cannot crash the list page.
                        writePopUpWindoDataToPage(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, (VolleyError volleyError) -> {
        });
        // The request is queued only when a controller exists; otherwise no call is made.
        if (mController != null) {
            mController.addRequestToRequestQueue(mGsonRequest2);
        }

    }

}
