/*
 * Base activity for a shop goods-detail page. refreshData fetches the product by _PRODUCT_ID,
 * normalizes its stock and per-variant quantity rules, and hands the bean to the subclass's
 * writeDataToPage. Popup handlers then either post an add-to-cart request or serialize the
 * selection as JSON and route to the confirm-order page. The add-to-cart reply's quantity updates
 * both the menu badge and the count cached in preferences, which onCreate reads back. Subclasses
 * supply the views through the abstract methods and must set receivedJson before the add-to-cart
 * path runs.
 */
package com.jalnetro.market.view.shop.detail.controller;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseShowShoppingCartCountMenuActivity;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopAddToShoppingCartResponseBean;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopGoodsDetailGotoBuyBean;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopGoodsDetailInfoBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AutoSpaceShopGoodsDetailController extends
		BaseShowShoppingCartCountMenuActivity {
	
	/**
	 * Set true when the detail response had no stock; the stock is then replaced by 2000, so this
	 * flag is the only record that the real value was missing.
	 */
	public boolean isStockInfinity;
	
	public final static int BOTTOM_BUTTON_CLICK_MODE_ADD_TO_CART = 0;
	public final static int BOTTOM_BUTTON_CLICK_MODE_DIRECT_GO_TO_BUY = 1;

	public final static String INTENT_KEY_SHOP_GOODS_ID = "productId";

	/**
	 * Stays -1 unless assigned; refreshData sends it as the id request parameter.
	 */
	public long _PRODUCT_ID = -1;

	/**
	 * Read by addToShoppingCartFromPopWindow for stock and fullName, so it must hold a response
	 * with non-null data before that runs.
	 */
	public GsonAutoSpaceShopGoodsDetailInfoBean receivedJson;

	protected abstract void showInPopToast(String s);

	protected abstract void dismissPopWindow();

	public abstract void writeDataToPage(
			GsonAutoSpaceShopGoodsDetailInfoBean receivedJson);

	public abstract void reSetPopWindowPriceAndHint();

	public abstract void moveToPage(int index);

	public abstract void showSizePopUpWindow(int mode);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeds the menu badge from the cart count cached under this key, or 0 if none; the
		// add-to-cart callback writes the same key.
		toWriteToMenuShoppingCartCount = (int) SPUtils.get(AutoSpaceShopGoodsDetailController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
	}

	@Override
	public void refreshData() {
		super.refreshData();

		Map<String, String> params = new HashMap<>();
		params.put("id", "" + _PRODUCT_ID);

		addRequestToRequestQueue(new GsonRequest<>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GOODS_DETAIL(), params,
				GsonAutoSpaceShopGoodsDetailInfoBean.class,
				new Response.Listener<GsonAutoSpaceShopGoodsDetailInfoBean>() {
					@Override
					public void onResponse(
							GsonAutoSpaceShopGoodsDetailInfoBean response) {
						stopSwipeRefreshing();
						if (!FunctionUtils.isGsonDataVaild(response, AutoSpaceShopGoodsDetailController.this)) {
							return;
						}
						// A valid response without data shows the load-error state instead of
						// reaching writeDataToPage.
						if (response.data == null) {
							showLoadError();
							return;
						}

						// A missing stock is treated as unlimited: flag it and substitute 2000 so
						// checks such as the zero-stock test in addToShoppingCartFromPopWindow
						// have a number to compare.
						if (response.data.stock == null){
							isStockInfinity = true;
							response.data.stock = 2000;
						}

						if(response.data.prductSiblings!=null){
							for(int i = 0;i<response.data.prductSiblings.length;i++){
								// Sorts each variant's value ids ascending in place, e.g. [7, 3]
								// becomes [3, 7], before the page sees them.
								Arrays.sort(response.data.prductSiblings[i].specificationValues);
								// Variants also get 2000 for a missing stock, but isStockInfinity
								// is not set for them.
								if(response.data.prductSiblings[i].stock == null){
									response.data.prductSiblings[i].stock = 2000;
								}
								// Zero minimum and pack sizes default to 1, then the minimum is
								// raised to the pack size: packageNum 6 with sinceNum 0 gives
								// sinceNum 1, then 6.
								if(response.data.prductSiblings[i].sinceNum == 0){
									response.data.prductSiblings[i].sinceNum = 1;
								}
								if(response.data.prductSiblings[i].packageNum == 0){
									response.data.prductSiblings[i].packageNum = 1;
								}
								if(response.data.prductSiblings[i].sinceNum < response.data.prductSiblings[i].packageNum){
									response.data.prductSiblings[i].sinceNum = response.data.prductSiblings[i].packageNum;
								}
							}
						}
						writeDataToPage(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						stopSwipeRefreshing();
						showErrorToast("加载数据失败");
					}
				}));

	}

	/**
	 * Validates the popup quantity, logs an analytics event, then posts id and quantity to the
	 * add-to-cart API. Checks run in this order: blank text, count above productStock, zero page
	 * stock, zero count. productStock must be non-null for the comparison.
	 */
	public void addToShoppingCartFromPopWindow(String goodsCount,final Integer productStock,String productId) {

		if(StringUtils.isBlank(goodsCount)){
			showInPopToast("请选择要购买的数量");
			return;
		}

		Map<String,String> params = new HashMap<>();
		params.put("id",""+productId);

		long count = 0;
		// Unparsable text leaves count at 0, which ends at the choose-a-quantity toast below
		// unless an earlier check fires.
		try{
			count = Long.parseLong(goodsCount);
		}catch (Exception e){
			e.printStackTrace();
		}

		if(count > productStock){
			showInPopToast("加入购物车的数量不得大于库存数量");
			return;
		}

		// Checks the page's product stock, not productStock, so a variant that has stock still
		// fails here when the base stock is 0.
		if(receivedJson.data.stock == 0){
			showInPopToast("无库存，无法添加");
			return;
		}

		if(count == 0){
			showInPopToast("请选择添加数量");
			return;
		}

		if(count > 0){
			params.put("quantity",""+count);
		}

		Map<String,String> dataForYouMeng = new HashMap<>();
		dataForYouMeng.put("id",productId);
		dataForYouMeng.put("fullname", receivedJson.data.fullName);
		dataForYouMeng.put("count",""+count);

		MobclickAgent.onEvent(AutoSpaceShopGoodsDetailController.this,"ASShopAddToCart",dataForYouMeng);

		addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ADD_TO_SHOPPING_CART(),params,GsonAutoSpaceShopAddToShoppingCartResponseBean.class,new Response.Listener<GsonAutoSpaceShopAddToShoppingCartResponseBean>() {
			@Override
			public void onResponse(GsonAutoSpaceShopAddToShoppingCartResponseBean response) {
				if (!FunctionUtils.isGsonDataVaild(response, AutoSpaceShopGoodsDetailController.this)) {
					return;
				}
				if (response.data == null) {
					showErrorToast("添加失败,请重试");
					return;
				}
				// Persists the returned quantity as the cached cart count and shows it on the
				// menu; the popup closes only on this success path.
				SPUtils.put(AutoSpaceShopGoodsDetailController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), (int) response.data.quantity);
				setShoppingCartCount((int) response.data.quantity);
				showSuccessToast("已加入购物车",false);
				dismissPopWindow();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showErrorToast("添加失败,请重试");
			}
		}));

	}

	/**
	 * Builds the one-item selection JSON and opens the confirm-order page with it under the bundle
	 * key cartListItem. productId must parse as a long, or Long.parseLong throws.
	 */
	public void gotoBuyFromPopWindow(int goodsCount, Long productStock,String productId) {

		String jsonString = getSelectedItemJson(Long.parseLong(productId), goodsCount);

		if(!StringUtils.isEmpty(jsonString)){
			LogUtils.e(jsonString);
			if(!jsonString.toLowerCase().equals("{}")){
				HashMap<String,String> eventData = new HashMap<>();
				// The event maps the product id to the chosen count.
				eventData.put(productId,String.valueOf(goodsCount));
				MobclickAgent.onEvent(AutoSpaceShopGoodsDetailController.this,"ASShopConfirmOrder",eventData);
				Intent intent = Routers.resolve(
						AutoSpaceShopGoodsDetailController.this,
						RouterUtils.getAutoSpaceShopConfirmOrderRouterPath());
				Bundle bundle = new Bundle();
				bundle.putString("cartListItem", jsonString);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				showInPopToast("请选择要购买的产品");
			}
		}else{
			showInPopToast("请选择要购买的产品");
		}
	}

	/**
	 * Always returns a one-element JSON array; for productId 13 and count 2 it is, e.g.,
	 * [{"id":13,"num":2}].
	 */
	public String getSelectedItemJson(long productId,int count){
		GsonAutoSpaceShopGoodsDetailGotoBuyBean[] gotoBuyBeen = new GsonAutoSpaceShopGoodsDetailGotoBuyBean[1];
		gotoBuyBeen[0] = GsonAutoSpaceShopGoodsDetailGotoBuyBean.getGsonAutoSpaceShopGoodsDetailGotoBuyBean(productId,count);
		return new Gson().toJson(gotoBuyBeen);
	}

	@Override
	public void gotoShoppingCart() {

		// Opens the shopping cart route directly, without passing any extras.
		Routers.open(AutoSpaceShopGoodsDetailController.this,RouterUtils.getAutoSpaceShopShoppingCartRouterPath());

	}

}
