/*
 * Decides whether a payment result counts as paid or pending: four fixed ret_code values pass
 * outright, and 6202 passes only when ret_msg mentions already paid or a duplicate.
 */
package com.jalnetro.market.view.tire.specialprice.pay.base;

import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.LianlianPayResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功返回code返回相关工具
 */
public class PaySuccessCodeUtils {

    /**
     * 判断是否支付成功或未知订单状态
     */
    public static final boolean isPaySuccessOrPending(LianlianPayResultBean resultBean) {
        List<String> success = new ArrayList<String>();
        success.add("0000");
        success.add("2005");
        success.add("2007");
        success.add("2008");
        // resultBean and its ret_code must be non-null, and ret_msg must be non-null as well when
        // the code is 6202.
        if (success.contains(resultBean.ret_code)) {
            return true;
        }
        if (resultBean.ret_code.equals("6202") && (resultBean.ret_msg.contains("已支付") || resultBean.ret_msg.contains("重复"))) {
            return true;
        }
        return false;
    }

    private PaySuccessCodeUtils() {
    }

}
