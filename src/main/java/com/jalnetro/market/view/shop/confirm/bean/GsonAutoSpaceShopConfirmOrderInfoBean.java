/*
 * Gson-mapped response for the order confirmation screen. The single data field holds the totals,
 * the buyer's VIP level, promotion strings, the product rows and the shipping options. The
 * controller passes the whole bean to a subclass hook for display, but only once data is non-null.
 */
package com.jalnetro.market.view.shop.confirm.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopConfirmOrderInfoBean extends BaseGsonFormat
		implements Serializable {

	public class ProductsMapList implements Serializable {
		public String name;
		public String image;
		public long brandId;
		public long productId;
		public long cartItemId;
		public double price;
		public long num;
		public long stock;
		public long sells;
		public String vipLevel;
		public String unit;
		public double vipPrice;

	}

	public class AddressList implements Serializable {
		public long id;
		public String consignee;
		public String areaName;
		public String address;
		public String phone;
		public long createDate;
		public long modifyDate;
		public boolean isDefault;

	}

	public class ShippingMethodList implements Serializable {
		public long id;
		public double totalFreight;
		public String shippingName;

	}

	/**
	 * When the JSON omits them, Gson leaves these arrays null rather than empty, so readers must
	 * check before iterating.
	 */
	public class Data implements Serializable {
		public double totalCost;
		public double vipTotalCost;
		public long totalNum;
		public String vipLevel;
		public String[] promotionList;
		public ProductsMapList[] productsMapList;
		public ShippingMethodList[] shippingList;

	}

	public Data data;

}
