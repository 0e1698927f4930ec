/*
 * Deserialized response whose only own field is a text content string, on top of BaseGsonFormat.
 */
package com.jalnetro.market.view.shop.detail.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGoodsDetailStaffInfoBean extends
		BaseGsonFormat implements Serializable {

	/**
	 * content : 这是客服电话
	 */

	public String content;
}
