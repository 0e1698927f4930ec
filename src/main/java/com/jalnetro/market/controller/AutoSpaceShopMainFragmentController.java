/*
 * Abstract fragment base for the shop's main page. On every resume it fires five network requests:
 * banner, categories, festival images, points and shopping-cart count. Each successful response
 * goes to an abstract write method or to mController, and subclasses fill the views. Every request
 * and navigation goes through mController, so when it is null, requests are built but never queued
 * and the navigation handlers do nothing. Only the category request handles errors: it stops swipe
 * refreshing and shows a toast, while the others fail silently.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainBannerBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopShoppingCartSumResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonPointIdexBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopGoodsListActivity;
import com.jalnetro.market.view.activity.AutoSpaceShopOrderListActivity;
import com.jalnetro.market.view.activity.MyWalletActivity;
import com.jalnetro.market.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AutoSpaceShopMainFragmentController extends BaseFragment {

	/**
	 * Host used as the Intent context, the request queue and the UI helper; every use below is
	 * guarded by a null check.
	 */
	protected AutoSpaceShopMainController mController;

	@Override public void onResume() {
		super.onResume();
		// Running on every resume refreshes the banner, categories, points and cart count each
		// time the fragment becomes visible again.
		refreshData();
	}

	/**
	 * Each loader only queues its request; results arrive through separate callbacks, so this call
	 * order does not fix the order in which views are updated.
	 */
	public void refreshData(){
		loadBannerData();
		loadCategoryData();
		loadCategoryFestivalImage();
		loadPointData();
		refreshShoppingCartCount();
	}

	protected  void refreshShoppingCartCount(){
		GsonRequest<GsonAutoSpaceShopShoppingCartSumResponseBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopShoppingCartSumResponseBean>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SHOPPING_CART_SUM(), null, GsonAutoSpaceShopShoppingCartSumResponseBean.class,
				json -> {
					if (FunctionUtils.isGsonDataVaild(json, mController)) {
						if (mController == null || json.data == null) {
						} else {
							// The count is stored under AUTOSPACE_SHOP_SHOPPING_CART_COUNT before
							// the controller displays it, so the stored value matches the last
							// successful response.
							SPUtils.put(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), json.data.num);
							mController.setShoppingCartCount(json.data.num);
						}
					}
				}, error -> {

				});
		// Without a controller the request is built and then dropped, so nothing is fetched.
		if (mController!=null){
			mController.addRequestToRequesrtQueue(gsonRequest);
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; the view itself is ignored.
	 */
	public void gotoMyPurchaseOrder(View view){
		if (mController!=null){
			startActivity(new Intent(mController, AutoSpaceShopOrderListActivity.class));
		}
	}

	private void loadPointData(){
		GsonRequest<GsonPointIdexBean> gsonPointIdexBeanGsonRequest = new GsonRequest<>(
			URLInterface.Companion.getNATICE_API_POINT_IDEX(), null, GsonPointIdexBean.class, res -> {
				// The point value is turned into text, for example a point of 120 is written as
				// "120".
				if (mController != null && FunctionUtils.isGsonDataVaild(res, mController)) {
					writePointDataToTextView(String.valueOf(res.point));
				}
		}, error -> {
		});
		if (mController!=null){
			mController.addRequestToRequesrtQueue(gsonPointIdexBeanGsonRequest);
		}
	}

	protected abstract void writePointDataToTextView(String data);


	private void loadCategoryFestivalImage(){
		GsonRequest<GsonAutoSpaceShopMainCategoryFestivalImageDataBean> request =new GsonRequest<GsonAutoSpaceShopMainCategoryFestivalImageDataBean>
				(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_MAIN_CATEGORY_FESTIVAL_IMAGE(), null, GsonAutoSpaceShopMainCategoryFestivalImageDataBean.class, json ->{
					// The validation variant used here does not show an error, and a missing or
					// empty data array leaves the grid as it was.
					if (mController != null && FunctionUtils.isGsonDataVaildWithoutShowError(json, mController)) {
						if (json.data == null || json.data.length == 0) {
						} else {
							writeFestivalDataToCategoryGridView(json);
						}
					}
				}, error -> { });
		if (mController!=null){
			mController.addRequestToRequesrtQueue(request);
		}
	}

	protected abstract void writeFestivalDataToCategoryGridView(GsonAutoSpaceShopMainCategoryFestivalImageDataBean data);

	private void loadCategoryData(){
		GsonRequest<GsonAutoSpaceShopMainCategoryDataBean> request =new GsonRequest<GsonAutoSpaceShopMainCategoryDataBean>
				(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_CATEGORY(), null, GsonAutoSpaceShopMainCategoryDataBean.class, json ->{
					if (mController != null) {
						// Only the category request stops the swipe refresh, on both success and
						// error, so the refresh indicator ends when categories return.
						mController.stopSwipeRefreshing();
						if (FunctionUtils.isGsonDataVaild(json, mController)) {
							if (json.data == null) {
								// A valid response with no data is treated like a network failure
								// and gets the same toast.
								mController.showErrorToast("加载数据失败");
							} else {
								writeDataToCategoryGridView(json);
							}
						}
					}
				}, error -> {
					if (mController != null) {
						mController.stopSwipeRefreshing();
						mController.showErrorToast("加载数据失败");
					}
				});
		if (mController!=null){
			mController.addRequestToRequesrtQueue(request);
		}
	}


	public void loadBannerData(){
		HashMap<String, String> params = new HashMap<>();
		// The banner is requested for ad position "1".
		params.put("adPositionId", "1");
		GsonRequest<GsonAutoSpaceShopMainBannerBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_BANNER(), params, GsonAutoSpaceShopMainBannerBean.class, response -> {
			if (mController != null && FunctionUtils.isGsonDataVaild(response, mController)) {
				if (response.data == null || response.data.length == 0) {
				} else {
					List<String> networkImages=new ArrayList<>();
					List<String> networkUrls=new ArrayList<>();
					for (int i = 0; i < response.data.length; i++) {
						// Entries with an empty path are dropped along with their url, keeping
						// both lists index-aligned; for example, three entries whose second path
						// is empty give two images and the urls of entries one and three.
						if (!StringUtils.isEmpty(response.data[i].path)) {
							networkImages.add(response.data[i].path);
							networkUrls.add(response.data[i].url);
						}
					}
					writeDataToBanner(networkImages, networkUrls);
				}
			}
		}, error -> { });
		if (mController!=null){
			mController.addRequestToRequesrtQueue(request);
		}
	}

	public abstract void writeDataToBanner(List<String> networkImages, List<String> networkUrls);
	protected abstract void writeDataToCategoryGridView(GsonAutoSpaceShopMainCategoryDataBean gsonAutoSpaceShopMainCategoryDataBean);

	/**
	 * Opens MyWalletActivity; no dialog is created here.
	 */
	public void showMyPointDialog(View v) {
		if (mController!=null){
			Intent mIntent = new Intent();
			mIntent.setClass(mController, MyWalletActivity.class);
			startActivity(mIntent);
		}
	}

	public void goToGoodsListSearch (View v) {
		// Sets the search flag to true under the key from _intent_key_main_search and starts the
		// list without a transition animation.
		if (mController == null) { } else {
			Intent mIntent = new Intent();
			mIntent.setClass(mController, AutoSpaceShopGoodsListActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putBoolean(getResources().getString(R.string._intent_key_main_search),
					true);
			mIntent.putExtras(mBundle);
			mController.startActivityWithoutAnimation(mIntent);
		}
	}
}
