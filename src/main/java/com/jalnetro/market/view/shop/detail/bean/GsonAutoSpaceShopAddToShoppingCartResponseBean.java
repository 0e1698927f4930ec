/*
 * Gson-mapped add-to-cart response; the controller reads data.quantity as the new cart count,
 * showing it on the menu and caching it in preferences.
 */
package com.jalnetro.market.view.shop.detail.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopAddToShoppingCartResponseBean extends
		BaseGsonFormat implements Serializable {

	/**
	 * data : {"cartItemId":25,"quantity":3,"currency":1.0E7}
	 * success : true
	 */

	public Data data;

	public class Data implements Serializable {
		/**
		 * cartItemId : 25
		 * quantity : 3
		 * currency : 1.0E7
		 */

		public long cartItemId;
		public long quantity;
		public double currency;
	}
}
