/*
 * Order submission payload holding the payment, address and shipping ids, a note, the goods lines
 * and the invoice choice.
 */
package com.jalnetro.market.view.shop.confirm.bean;

import java.io.Serializable;

public class GsonUploadConfirmOrderSubmitBean implements Serializable {

	public static class GoodsList implements Serializable {

		public long id;// (产品 id) 如果有规格，则此字段为 规格 id
		public long quantity;// 产品数量

		/**
		 * Works as a factory: it ignores this instance's fields and returns a fresh GoodsList, so
		 * even a blank instance can create entries.
		 */
		public GoodsList getGoodsList(long id, long quantity) {
			GoodsList list = new GoodsList();
			list.quantity = quantity;
			list.id = id;
			return list;
		}
	}

	public long paymentMethod;// 与支付接口id挂钩

	public long addressId;// 地址id

	public long shippingMethod;// 与物流id挂钩

	public String note;// 备注
	public GoodsList[] goodsLists;// 商品信息
	public boolean isInvoice;
	public int invoiceId;
	public String invoiceTitle;

	/**
	 * Only paymentMethod gets a default; the other ids start at 0, the boolean false, and the
	 * strings and array null.
	 */
	public GsonUploadConfirmOrderSubmitBean() {
		paymentMethod = 1;// 与支付接口id挂钩
	}
}
