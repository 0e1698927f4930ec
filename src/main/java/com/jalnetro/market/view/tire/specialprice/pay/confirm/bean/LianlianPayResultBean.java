package com.jalnetro.market.view.tire.specialprice.pay.confirm.bean;

/**
 * The result the LianLian pay SDK hands back (message what == 1, JSON in obj): its return code and
 * message.
 */
public class LianlianPayResultBean {
    public String ret_code;
    public String ret_msg;

    /** Success or pending, by the codes PaySuccessCodeUtils knows. */
    public boolean isPaySuccessOrPending() {
        return com.jalnetro.market.view.tire.specialprice.pay.base.PaySuccessCodeUtils.isPaySuccessOrPending(this);
    }
}
