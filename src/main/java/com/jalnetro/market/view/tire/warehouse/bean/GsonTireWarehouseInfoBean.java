/*
 * Serializable detail record of one warehouse entry: customer, plate, car brand and sort, a manual
 * total price, and product lines that each list their barcodes.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireWarehouseInfoBean extends BaseGsonFormat implements Serializable {

    public String date;
    public String uuid;
    public String username;
    public String mobile;
    public String licensePlate;
    public CarInfo carInfo;
    public String models;
    /**
     * A boxed Double, so it is null when absent.
     */
    public Double manualTotalPrice;
    public ProductList[] items;

    public class ProductList implements Serializable{
        public String sn;
        public String name;
        public int quantity;
        public String[] barCodes;
    }

    public class CarInfo implements Serializable {
        public String carBrandId;
        public String carBrandName;
        public String carSortId;
        public String carSortName;
    }
}
