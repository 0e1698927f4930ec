/*
 * Paged install-fee detail response. The counters sit at top level, and data lists entries with
 * date, memo, two amounts, an order remark, a serial and an optional coupon name.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonMyWalletInstallFeeDetailBean extends BaseGsonFormat {
    /**
     * code : 1
     * message :
     * total : 2
     * pageSize : 20
     * pageNumber : 1
     * page : 1
     * data : [{"installDate":"2016-07-17 15:51:52","memo":"","installAmount":"282","changeInstallAmount":"282","orderRemark":"","sn":"2016071570206705360"},{"installDate":"2016-07-21 11:28:20","memo":"","installAmount":"60","changeInstallAmount":"296","orderRemark":"(安)invloaded:【2016072050203231258】","sn":"2016072010101105021"}]
     */

    public int total;
    public int pageSize;
    public int pageNumber;
    public int page;
    public Data[] data;

    /**
     * installDate : 2016-07-17 15:51:52
     * memo :
     * installAmount : 282
     * changeInstallAmount : 282
     * orderRemark :
     * sn : 2016071570206705360
     */


    public class Data {
        /**
         * The install date is kept as the raw date-time text from the server.
         */
        public String installDate;
        public String memo;
        /**
         * Both amounts are boxed Doubles, so a missing value stays null, and quoted numbers such
         * as "282" parse to 282.0.
         */
        public Double installAmount;
        public Double changeInstallAmount;
        public String orderRemark;
        public String sn;
        /**
         * 订单使用的优惠券名称；为空时不显示
         */
        public String couponName;
    }
}
