/*
 * Payment-page response whose data offers payment plugins and a default, coupons, the amount,
 * balance, points and their value, a fee and freight.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGotoPayDataBean extends BaseGsonFormat{
    public Data data;
    public class Data{
        public PaymentPlugin [] paymentPlugins;
        public PaymentPlugin defaultPaymentPlugin;
        public Coupon [] couponList;
        public double amount;
        //预存款余额
        public double balance;
        //积分
        public long point;
        public double pointAmount;
        public String phoneNumber;
        /**
         * 是否使用优惠券 1 : 有优惠券  0 ：无优惠券
         */
        public int isUseCoupon;
        public double fee;
        public double freight;   //费用
    }

    public class PaymentPlugin{
        public String name;
        public String id;
    }

    /**
     * Coupon is static, unlike its sibling types, so it can be built without a Data or outer
     * instance.
     */
    public static class Coupon{
        public double couponDiscount;
        public String prefix;
        public String name;
        /**
         * Boxed Long, so a coupon without a code id stays null rather than 0.
         */
        public Long couponCodeId;
        public String desc;
    }
}
