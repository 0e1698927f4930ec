/*
 * Paged order-list response. Data carries page size, page number, total and page count plus the
 * orders. Each order holds status strings, freight, amount, quantity, total price and its array of
 * line items.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopOrderListBean extends BaseGsonFormat {

    public Data data;

    public class Data{
        public long pageSize;
        public long pageNumber;

        public long total;

        public long totalPages;

        public GsonPurchaseOrderActivityOrderInfo[] orderInfo;
    }

    public class GsonPurchaseOrderActivityOrderInfo{
        public long id;
        public String sn;
        public String orderStatus;
        public String paymentStatus;
        public String shippingStatus;
        /**
         * createDate is a long number here, unlike the String dates used by the wallet beans.
         */
        public long createDate;
        public double freight;
        /**
         * 订单小计  价格之和
         */
        public double amount;
        /**
         * 产品总数
         */
        public int quantity;
        /**
         * 订单总计
         */
        public double totalPrice;

        /**
         * 存放所有订单商品列表
         */
        public GsonPurchaseOrderActivityOrderListItem[] itemsList;
    }

    public class GsonPurchaseOrderActivityOrderListItem{
        public long id;
        public String fullname;
        public String image;
        /**
         * Boxed Double, so an item without a price stays null and must be checked before
         * arithmetic.
         */
        public Double price;
        public int quantity;
        public long brandId;
        /**
         * The JSON key must match this exact spelling for Gson to fill the field.
         */
        public String categotyName;
        public String unit;
    }
}
