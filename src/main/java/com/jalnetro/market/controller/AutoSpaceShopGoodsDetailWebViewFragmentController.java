/*
 * Base for the goods-detail web fragment that loads a page into bottomWebView at most once and
 * leaves scrolling to subclasses.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;
import com.jalnetro.market.common.views.DisLongPressWebview;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class AutoSpaceShopGoodsDetailWebViewFragmentController extends BaseFragment {

    protected AutoSpaceShopGoodsDetailController mController;

    protected DisLongPressWebview bottomWebView;

    public void loadInfo(String url) {
        // The view's tag doubles as a loaded flag, so calls after the first do nothing.
        // bottomWebView must be assigned before this runs.
        if(bottomWebView.getTag()==null) {
            bottomWebView.loadUrl(url);
            bottomWebView.setTag("LOADED");
        }
    }

    public abstract void moveToTop();

}
