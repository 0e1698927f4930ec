/*
 * Response listing install-fee records, each with a serial, month, year, amount and an integer
 * status, alongside a total count.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonMyWalletHistroyInstallFeeDataBean extends BaseGsonFormat{
    public int total;
    public Data [] data;
    public class Data{
        public String sn;
        public int month;
        public int year;
        public double installAmount;
        /**
         * 状态：
         3是为0，
         4是为正常
         */
        public int status;
    }
}
