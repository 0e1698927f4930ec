/*
 * Response envelope whose data returns only the serial string sn.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopOrderCancelResponseBean extends BaseGsonFormat {

    public Data data;
    public class Data{
        public String sn;
    }

}
