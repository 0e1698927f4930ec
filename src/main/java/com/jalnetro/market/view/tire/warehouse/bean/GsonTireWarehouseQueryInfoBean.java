/*
 * Query result of one customer's contact, plate, car ids and customer id.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireWarehouseQueryInfoBean extends BaseGsonFormat implements Serializable {

    public String name;
    public String mobile;
    public String licensePlate;
    public String carBrandSortID;
    public String carEnginesID;
    public String models;
    public String customerID;
}
