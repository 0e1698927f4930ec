/*
 * Gson model of the pay-info response, holding the order's coupons, the offered payment plugins
 * and the default one, the amounts, points and a phone number.
 * AutoSpaceShopDoPayController.refreshData fetches it and hands it to writeDataToPage.
 */
package com.jalnetro.market.view.shop.pay.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGotoPayDataBean extends BaseGsonFormat implements Serializable{
    public Data data;

    public class Data implements Serializable {
        public Coupon[] couponList;
        public PaymentPlugin[] paymentPlugins;
        public PaymentPlugin defaultPaymentPlugin;
        public int isUseCoupon;
        public double freight;
        public double amount;
        public double fee;
        public double pointAmount;
        public long point;
        public String phoneNumber;
    }
    public static class Coupon implements Serializable{
        public String prefix;
        public String name;
        /**
         * Boxed Long, so the id stays null when the JSON omits it, unlike the primitive fields,
         * which fall back to zero.
         */
        public Long couponCodeId;
        public String desc;
        public double couponDiscount;
    }
    public class PaymentPlugin implements Serializable{
        public String id;
        public String name;
    }
}
