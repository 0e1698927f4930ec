/*
 * Gson-mapped reply to order submission; the controller treats only a non-blank data.orderSn as
 * success.
 */
package com.jalnetro.market.view.shop.confirm.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopConfirmOrderSuccessResponseBean extends
		BaseGsonFormat implements Serializable {

	public class Data implements Serializable {
		public String orderSn;

	}

	public Data data;

}
