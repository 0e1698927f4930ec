/*
 * Payment-submit response whose data gives the serial, the payment method, a success flag and a
 * reqParams string. It also holds a nested block with appId, partnerId, prepayId, nonceStr,
 * timeStamp and sign.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGotoPaySubmitResponseInfoBean extends BaseGsonFormat{

    public Data data;

    public class WeChatData{
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public long timeStamp;
        public String sign;
    }

    public class Data{
        public String sn;
        public String paymentMethod;
        public boolean paySuccess;
        public String reqParams;
        public WeChatData weChatData;
    }

}
