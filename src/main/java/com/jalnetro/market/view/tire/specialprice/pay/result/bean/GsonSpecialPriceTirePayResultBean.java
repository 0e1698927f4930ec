/*
 * Holds the parsed reply of the payment-result poll. Data carries whether the order is paid, the
 * rebate and paid amounts and the bought tires. The controller sends Data to the success screen as
 * a Serializable intent extra once isPaySuccess is true.
 */
package com.jalnetro.market.view.tire.specialprice.pay.result.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonSpecialPriceTirePayResultBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data implements Serializable {
        /**
         * 是否交过定金
         */
        public boolean isDeposit;
        /**
         * 是否支付功能被关闭
         */
        public boolean isPayFunctionClose;
        /**
         * 是否支付成功
         */
        public boolean isPaySuccess;
        /**
         * 剩余供货点数
         */
        public double leftRebate;
        /**
         * 已支付的价格
         */
        public double paidAmount;

        public List<TireInfo> tire;

        /**
         * Rebate points spent on this order, the counterpart of leftRebate.
         */
        public double usedRebate;
    }

    public class TireInfo implements Serializable {
        /**
         * 购买数量
         */
        public int count;
        /**
         * 轮胎id
         */
        public int id;
        /**
         * 轮胎名称
         */
        public String name;
        /**
         * 轮胎标语
         */
        public String activeTag;
    }
}
