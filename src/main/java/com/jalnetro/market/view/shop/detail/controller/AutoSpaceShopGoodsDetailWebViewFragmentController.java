/*
 * Base fragment for a web-content tab whose web view loads a URL at most once.
 */
package com.jalnetro.market.view.shop.detail.controller;

import com.jalnetro.market.base.view.DisLongPressWebView;
import com.jalnetro.market.view.base.fragment.BaseFragment;

public abstract class AutoSpaceShopGoodsDetailWebViewFragmentController extends
		BaseFragment {

	protected AutoSpaceShopGoodsDetailController mController;

	protected DisLongPressWebView bottomWebView;

	public abstract void moveToTop();

	public void loadInfo(String url){

		// The view's tag marks it as loaded, so later calls, even with a different URL, are
		// ignored; bottomWebView must be set first.
		if(bottomWebView.getTag()==null){

			bottomWebView.loadUrl(url);
			bottomWebView.setTag("LOADED");
		}
	}
}
