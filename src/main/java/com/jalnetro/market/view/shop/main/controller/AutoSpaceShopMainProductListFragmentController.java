/*
 * Base fragment that loads one product list and hands it to a subclass's writeDataToPage.
 * refreshData reuses a cached bean if one is set; otherwise it picks a list by fragmentPosition
 * and sends the request through the controller's request queue. A subclass that stores the bean in
 * writeDataToPage makes later refreshes skip the network.
 */
package com.jalnetro.market.view.shop.main.controller;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainProductBean;

/**
 * AutoSpaceShopMainProductListFragment的控制器
 */
public abstract class AutoSpaceShopMainProductListFragmentController extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    public BaseActivity controller;

    public int fragmentPosition;
    // 网络请求返回的Gson类
    protected GsonAutoSpaceShopMainProductBean mGsonAutoSpaceShopMainProductBean;

    public void refreshData() {
        if (null != mGsonAutoSpaceShopMainProductBean) {
            writeDataToPage(mGsonAutoSpaceShopMainProductBean);
            return;
        }
        String url;
        // Position 0 loads the hot list; every other position, for example 1, loads the new list.
        if (fragmentPosition == 0) {
            url = URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GET_MAIN_PRODUCT_HOT();
        } else {
            url = URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GET_MAIN_PRODUCT_NEW();
        }
        GsonRequest<GsonAutoSpaceShopMainProductBean> request = new GsonRequest<>(url,
                null, GsonAutoSpaceShopMainProductBean.class, response -> {
            // Responses that arrive with no controller, fail validation or carry null data are
            // dropped without touching the page.
            if (controller == null) {
                return;
            }
            if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, controller)) {
                return;
            }
            if (response.data == null) {
                return;
            }
            LogUtils.e("LOAD SUCCESS");
            writeDataToPage(response);
        }, error -> {
        });
        // Without a controller the request is never queued, so refreshData does nothing; request
        // errors reach an empty callback and are ignored.
        if (controller != null) {
            controller.addRequestToRequestQueue(request);
        }
    }

    /**
     * 填充数据到页面
     * @param data 请求获得的数据
     */
    protected abstract void writeDataToPage(GsonAutoSpaceShopMainProductBean data);
}
