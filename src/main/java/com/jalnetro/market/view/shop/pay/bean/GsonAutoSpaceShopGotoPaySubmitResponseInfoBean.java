/*
 * Gson model of the submit-payment response. The controller checks paySuccess first and then
 * branches on paymentMethod, sending reqParams to the Alipay path and weChatData into a WeChat
 * PayReq.
 */
package com.jalnetro.market.view.shop.pay.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGotoPaySubmitResponseInfoBean extends BaseGsonFormat implements Serializable{
    public Data data;

    public class Data implements Serializable {
        public String paymentMethod;
        public String reqParams;
        public boolean paySuccess;
        public String sn;
        public WeChatData weChatData;
    }

    public class WeChatData implements Serializable {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        /**
         * Kept as a long here and converted to a String when copied into the PayReq.
         */
        public long timeStamp;
        public String sign;
    }
}
