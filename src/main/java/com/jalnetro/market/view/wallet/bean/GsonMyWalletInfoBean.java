package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonMyWalletInfoBean extends BaseGsonFormat {
    /**
     * {
     "code":1
     ,"message":""
     ,"pastInstallFee":0
     ,"thisMonthInstallFee":342.0
     ,"point":0
     ,"allRebate":3.34
     ,"purchaseAccounts":3963.0
     ,"cardNumber":null
     ,"isBindBankCard":0
     }
     */

    public double pastInstallFee;
    public double thisMonthInstallFee;
    public int point;
    /**
     * 轮胎补贴券数量 (shown as the tire-patch count)
     */
    public int couponPoint;
    public double allRebate;
    public double purchaseAccounts;
    /**
     * 绑定的银行卡号
     */
    public String cardNumber;
    /**
     * An int flag, 0 in the sample, not a boolean.
     */
    public int isBindBankCard;

}
