/*
 * Holds the default receiving address, with its id kept as a String, unlike the long id of the
 * other address bean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonTirePurchReceiveDefaultBean extends BaseGsonFormat {
    public String consignee;//收货人
    public String phone;
    public String areaName;
    public String address;//地址
    public String id;
}
