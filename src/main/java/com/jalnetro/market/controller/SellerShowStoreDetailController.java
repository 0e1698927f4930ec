/*
 * Abstract activity base for a store detail page. loadStoreDetailInfo sends a GET for the store
 * named by storeId and passes a valid response that has data to writeStoreDerailInfoToPage, which
 * subclasses implement. It also releases the list adapter on destroy and holds the popup window
 * that SellerShowUtils.SellerShowInterface reads and sets.
 */
package com.jalnetro.market.controller;

import android.widget.PopupWindow;

import com.android.volley.Request;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowStoreInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.SellerShowUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.adapter.AppendableSellerShowStoreDetailListAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class SellerShowStoreDetailController extends BaseContainEmptyViewActivity implements SellerShowUtils.SellerShowInterface {

    protected String storeName, storeId;
    protected AppendableSellerShowStoreDetailListAdapter adapter;

    /**
     * 请求店面详情数据
     */
    protected void loadStoreDetailInfo() {
        Map<String, String> map = new HashMap<>();
        // storeId goes both into the query string built by HttpUtils.SplitUrlWithparameters and
        // into the request's parameter map.
        map.put("storeId", storeId);
        // The error listener is empty, so a failed request leaves the page as it was.
        GsonRequest<GsonSellerShowStoreInfoBean> gsonRequest = new GsonRequest<>(Request.Method.GET, HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_GET_STORE_INFO(), map), map, GsonSellerShowStoreInfoBean.class, dataBean -> {
            if (FunctionUtils.isGsonDataVaild(dataBean, this)) {
                if (dataBean.data != null) {
                    writeStoreDerailInfoToPage(dataBean);
                }
            }
        }, volleyError -> {
        });
        addRequestToRequesrtQueue(gsonRequest);
    }

    /**
     * 写入店面信息数据
     *
     * @param dataBean 数据bean
     */
    abstract protected void writeStoreDerailInfoToPage(GsonSellerShowStoreInfoBean dataBean);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released after the activity's own teardown, and only if a subclass
        // created one.
        if (adapter != null) {
            adapter.release();
        }
    }

    protected PopupWindow mPopupWindow;

    @Override
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    @Override
    public void releasePopupWindow() {
        // Only a popup that is showing gets dismissed, but the reference is cleared in every case.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }
}
