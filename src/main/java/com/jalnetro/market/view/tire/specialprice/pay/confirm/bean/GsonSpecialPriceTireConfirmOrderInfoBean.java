/*
 * Holds the order summary returned by the pay-order-info request. The controller accepts it only
 * when data.sn is non-blank, compares data.amount with the entered rebate, and derives leftRebate
 * from data.maxCanUseRebate.
 */
package com.jalnetro.market.view.tire.specialprice.pay.confirm.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSpecialPriceTireConfirmOrderInfoBean extends BaseGsonFormat implements Serializable{

    public Data data;
    public static class Data implements Serializable{
        /**
         * Boxed, so the controller compares it with Double.equals; a null amount never equals the
         * entered rebate.
         */
        public Double amount;
        public boolean cancelable;
        public double depositPerTire;
        public String idCardNo;
        public double lockRebate;
        public double maxCanUseRebate;
        public double paidDeposit;
        public String purchOrderSn;
        public String realName;
        public double rebate;
        public String sn;
        public int totalCount;
        public double usedRebate;
        public boolean hasLianlianSendPrice;
        public boolean isDealerSign;
        public boolean canPayDeposit = true;
        public boolean canPayAll = true;
    }
}
