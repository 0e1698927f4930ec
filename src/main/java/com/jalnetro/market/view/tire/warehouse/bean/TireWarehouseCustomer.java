/*
 * Serializable base for customer and car fields shared by the confirmation beans; the strings
 * default to empty rather than null.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import java.io.Serializable;

public class TireWarehouseCustomer implements Serializable {
    public String name = "";
    public String telephone = "";
    public String licensePlate = "";
    public String carBrandSortID = ""; //车型ID
    public String carEnginesID = "";
    public String models = "";
    public String mobile = "";
    public int dataSourceType = 0; //数据来源
}
