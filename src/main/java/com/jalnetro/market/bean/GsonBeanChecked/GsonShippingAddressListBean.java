/*
 * Holds an array of shipping addresses, each with a consignee, phone, area, address, two ids and
 * an isDefault flag. A missing flag reads as false.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonShippingAddressListBean  extends  BaseGsonFormat {
    public class Data{
        public int id;
        public  String consignee;//收货人
        public String  phone;//手机哈吗
        public String areaName;
        public String  address;//地址
        public int areaId;
        public boolean isDefault;
    }
    public Data[] data;
}
