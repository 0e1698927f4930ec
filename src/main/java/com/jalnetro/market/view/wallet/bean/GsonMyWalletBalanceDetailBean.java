/*
 * Paged balance-history response. The counters total, pageSize, pageNumber and page sit beside a
 * data array of entries with date, memo, type, direction, serial and amount.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonMyWalletBalanceDetailBean extends BaseGsonFormat {
    /**
     * code : 1
     * message :
     * total : 3
     * pageSize : 20
     * pageNumber : 1
     * page : 2
     * data : [{"date":"2016年07月26日","memo":"订单支付","type":"订单支付","direction":"1","sn":"2016072610514059417","amount":"3866"},{"date":"2016年07月25日","memo":"退款","type":"退款","direction":"0","sn":"2016072570112438742","amount":"23"},{"date":"2016年07月22日","memo":"退款","type":"退款","direction":"0","sn":"2016072250454650922","amount":"38"}]
     */

    public int total;
    public int pageSize;
    public int pageNumber;
    public int page;
    public Data[] data;
    /**
     * date : 2016年07月26日
     * memo : 订单支付
     * type : 订单支付
     * direction : 1
     * sn : 2016072610514059417
     * amount : 3866
     */


    public class Data {
        public String date;
        public String memo;
        public String type;
        public int direction;
        /**
         * The serial is a String, so long serial numbers are kept exactly as sent.
         */
        public String sn;
        /**
         * Amount is a double and accepts the quoted numbers the sample sends: "3866" becomes
         * 3866.0.
         */
        public double amount;
    }
}
