/*
 * Models the order detail response as a Data block with the order's amounts, statuses, contact
 * fields, line items and shipment records, all parsed into public fields. Item rows feed the goods
 * list, and the order, payment and shipping status strings decide which mode the detail screen
 * shows. Every class is Serializable. ShippingInfo is static, so it can also be built on its own
 * through its factory.
 */
package com.jalnetro.market.view.shop.order.detail.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonOrderDetailActivityOrderInfoBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Item implements Serializable {

        public long id;
        public String fullname;
        public String image;
        public double price;
        public String categotyName;
        public long quantity;
        public String unit;
        public long brandId;
    }

    public class Data implements Serializable {
        public long id;
        public long createDate;
        public long updateDate;
        public double amount;
        public String areaName;
        public String consignee;
        /**
         * Boxed, unlike the other amounts, so it can hold null where the primitive amounts would
         * read 0.
         */
        public Double couponDiscount;
        public String couponName;
        public double freight;
        public String invoiceTitle;
        public long quantity;
        public String memo;
        public String orderStatus;
        public String paymentStatus;// 支付状态
        public double totalPrice;//交易总额
        public double totalPaid;//实付金额
        public double amountPaid;//部分付款金额
        public double amountPayable;//应支付金额

        public long pointUsed;
        public String phone;
        public Item[] items;
        public String shippingMethodName;
        public long payTime;
        public String sn;
        public String tel;
        public String shippingStatus;

        public ShippingInfo[] shippingInfos;
        public double pointPaid;


    }

    public static class ShippingInfo implements Serializable {
        public String deliveryCorp;
        public String deliveryCorpUrl;
        public String deliveryCorpCode;
        public String trackingNo;


        /**
         * Argument order differs from field order: number goes to trackingNo and code goes to
         * deliveryCorpCode.
         */
        public static ShippingInfo getShippingInfo(String companyName,String url,String number,String code) {
            ShippingInfo info = new ShippingInfo();
            info.deliveryCorp = companyName;
            info.trackingNo = number;
            info.deliveryCorpCode = code;
            info.deliveryCorpUrl = url;
            return info;
        }
    }

}
