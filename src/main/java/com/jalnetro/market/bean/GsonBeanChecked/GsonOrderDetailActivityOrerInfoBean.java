/*
 * Models an order detail. Data carries the order's amounts, statuses, consignee and timestamps,
 * with arrays of Item lines and ShippingInfo records. Item and Data are inner classes, so each
 * instance belongs to an outer bean. ShippingInfo is static, so it can be built on its own through
 * its factory.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonOrderDetailActivityOrerInfoBean extends BaseGsonFormat {
    public class Item {
        public String fullname;
        public long id;//产品id
        public long quantity;
        public String image;
        public long brandId;
        public double price;//产品原价
        public String unit;
        public String categotyName;
    }

    public class Data {
        public long id;//订单id
        public String sn;
        public long quantity;//应付数量
        public String orderStatus;//订单状态
        public String paymentStatus;//支付状态
        public String shippingStatus;//发货状态

        public double freight;//运费
        public long pointUsed;
        public double amount;
        public double amountPayable;//应付金额
        public double totalPaid;
        public double amountPaid;//实际支付金额
        public double totalPrice;
        public String shippingMethodName;
        public String couponName;
        public double pointPaid;
        public long payTime;
        /**
         * Boxed, unlike the other amounts, so an absent discount stays null. Unboxing it straight
         * into a double throws NullPointerException.
         */
        public Double couponDiscount;
        public ShippingInfo[] shippingInfos;

        public String invoiceTitle;
        public String areaName;
        public String memo;
        public String consignee;
        public String tel;
        public String phone;
        public long createDate;
        public long updateDate;
        public Item[] items;
    }

    public static class ShippingInfo {
        public String deliveryCorp;
        public String deliveryCorpCode;
        public String deliveryCorpUrl;
        public String trackingNo;

        /**
         * The argument order differs from the field order: the URL comes second and the code comes
         * last. Swapping those two String arguments still compiles but stores each value in the
         * wrong field.
         */
        public static ShippingInfo getShippingInfo(String deliveryCorp, String deliveryCorpUrl, String trackingNo, String deliveryCorpCode) {
            ShippingInfo shippingInfo = new ShippingInfo();
            shippingInfo.deliveryCorp = deliveryCorp;
            shippingInfo.trackingNo = trackingNo;
            shippingInfo.deliveryCorpCode = deliveryCorpCode;
            shippingInfo.deliveryCorpUrl = deliveryCorpUrl;
            return shippingInfo;
        }
    }

    public Data data;

}
