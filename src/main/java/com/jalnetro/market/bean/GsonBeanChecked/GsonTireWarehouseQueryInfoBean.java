/*
 * Holds the customer and car fields of a warehouse query, each kept as a String, ids included.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseQueryInfoBean extends BaseGsonFormat {
    public String name;
    public String mobile;
    public String models;
    public String customerID;
    public String carBrandSortID;
    public String licensePlate;
    public String carEnginesID;
}
