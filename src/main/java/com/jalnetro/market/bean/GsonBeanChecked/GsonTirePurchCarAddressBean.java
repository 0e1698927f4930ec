/*
 * Holds a delivery address. When the bean is built with new, its String fields start empty rather
 * than null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonTirePurchCarAddressBean  extends BaseGsonFormat{
    public String consignee="";
    public  String  phone="";//手机哈吗
    public String areaName="";
    public String  address="";//地址
    public long id;
}
