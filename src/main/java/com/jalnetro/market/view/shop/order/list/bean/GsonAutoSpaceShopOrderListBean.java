/*
 * Paged order list response: data holds paging counters and an array of orders, each with status
 * strings, money figures and line items. The fragment takes an order's sn from this array to open
 * its detail route.
 */
package com.jalnetro.market.view.shop.order.list.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopOrderListBean extends BaseGsonFormat implements Serializable {


    public Data data;

    public class Data implements Serializable{
        public long pageSize;
        public long totalPages;
        public long pageNumber;
        public GsonPurchaseOrderActivityOrderInfo[] orderInfo;
        public long total;

    }

    public class GsonPurchaseOrderActivityOrderInfo implements Serializable{

        public String sn;
        public double amount;
        public int quantity;
        public double totalPrice;
        public GsonPurchaseOrderActivityOrderListItem[] itemsList;
        public String orderStatus;
        public String paymentStatus;
        public String shippingStatus;
        public long id;
        public long createDate;
        public double freight;
    }

    public class GsonPurchaseOrderActivityOrderListItem implements Serializable{

        public String image;
        public String unit;
        public String fullname;
        /**
         * Boxed Double, so it can be null when absent, unlike the primitive fields that default to
         * zero.
         */
        public Double price;
        public int quantity;
        public String categotyName;
        public long brandId;
        public long id;

    }
}
