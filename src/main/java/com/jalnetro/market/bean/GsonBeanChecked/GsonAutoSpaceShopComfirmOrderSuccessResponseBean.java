/*
 * Order-submission response whose data carries only the order serial. The serial is a String, so
 * it is kept exactly as the server sends it.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonAutoSpaceShopComfirmOrderSuccessResponseBean extends BaseGsonFormat{
    /**
     * code : 1
     * message : 订单提交成功，如需继续下单请切换用户
     * data : {"orderSn":"201607130443331388"}
     */
    public Data data;

    public class Data {
        public String orderSn;
    }
}
