/*
 * Base activity for a store's seller-show page. It fetches the store's info by storeId, keeps the
 * returned store name, and passes the response to the subclass through writeStoreDerailInfoToPage.
 * It also holds the popup window used by the seller-show interface and releases the list adapter
 * when destroyed.
 */
package com.jalnetro.market.view.show.controller;

import android.widget.PopupWindow;

import com.android.volley.Request.Method;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.show.adapter.AppendableSellerShowStoreDetailListAdapter;
import com.jalnetro.market.view.show.base.BaseSellerShowActivity;
import com.jalnetro.market.view.show.bean.GsonSellerShowStoreInfoBean;
import com.jalnetro.market.view.show.common.util.SellerShowUtils;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;

import java.util.HashMap;
import java.util.Map;

public abstract class SellerShowStoreDetailController extends BaseSellerShowActivity implements SellerShowUtils.SellerShowInterface {

  protected RsActiveStoreData mRsActiveStoreData;
  protected AppendableSellerShowStoreDetailListAdapter adapter;

  /**
   * storeId must be set before loadStoreDetailInfo runs; storeName is filled in from the server
   * response.
   */
  protected String storeId;
  protected String storeName;

  protected PopupWindow mPopupWindow;

  protected void loadStoreDetailInfo() {
    Map<String, String> getParams = new HashMap<>();
    getParams.put("storeId", storeId);
    // The storeId parameter is both appended to the URL by HttpUtils.SplitUrlWithparameters and
    // passed to the request as its parameter map.
    GsonRequest mGsonRequest = new GsonRequest<GsonSellerShowStoreInfoBean>(Method.GET,
        HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_GET_STORE_INFO(), getParams), getParams,
        GsonSellerShowStoreInfoBean.class, response -> {
      // Responses that fail validation or carry no data leave the page unchanged, and request
      // errors are ignored.
      if (FunctionUtils.isGsonDataVaild(response, this)) {
        if (null == response.data) return;
        // storeName is updated before the subclass writes the page, so it is current inside
        // writeStoreDerailInfoToPage.
        storeName = response.data.storeName;
        writeStoreDerailInfoToPage(response);

      }
    }, error -> {
    });
    addRequestToRequestQueue(mGsonRequest);
  }

  protected abstract void writeStoreDerailInfoToPage(GsonSellerShowStoreInfoBean response);

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the list adapter after the base teardown, if one was created.
    if (adapter != null) {
      adapter.release();
    }
  }

  @Override
  public PopupWindow getPopupWindow() {
    return mPopupWindow;
  }

  @Override
  public void releasePopupWindow() {
    // Dismisses a showing popup and always drops the reference, so a later getPopupWindow returns
    // null.
    if (null != mPopupWindow && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
    }
    mPopupWindow = null;
  }

  @Override
  public void setPopupWindow(PopupWindow popupWindow) {
    this.mPopupWindow = popupWindow;
  }
}
