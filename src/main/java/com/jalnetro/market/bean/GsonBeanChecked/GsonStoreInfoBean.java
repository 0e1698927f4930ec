/*
 * Holds a store's details as flat fields. The distributor id is a String here, while the store id
 * is an int.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonStoreInfoBean extends BaseGsonFormat {
    public String sn;
    public String contactPhone;
    public String storeLevel;//店铺级别
    public String storeType;//店铺类型
    public int id;
    public String distributorName;
    public String linkMan;
    public String blockName;//地理位置
    public String mobilePhone;
    public String storeAddress;
    public String storeName;
    public String distributorId;//经销商ID
    public String loginName;
}
