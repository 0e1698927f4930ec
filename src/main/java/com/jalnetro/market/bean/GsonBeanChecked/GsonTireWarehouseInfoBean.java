/*
 * Holds the detail of one warehouse record: customer name, mobile, models, car brand and sort ids
 * and names, license plate, date, a manually entered total price, and product lines with their bar
 * codes.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseInfoBean extends BaseGsonFormat {

    public class CarInfo {
        public String carBrandId;
        public String carBrandName;
        public String carSortId;
        public String carSortName;
    }

    public class ProductList {
        public String sn;
        public String name;
        public int quantity;
        public String[] barCodes;
    }

    public String uuid;
    public String username;
    public String mobile;
    public String models;
    public CarInfo carInfo;
    public String licensePlate;
    public String date;
    public Double  manualTotalPrice;       //手工输入的总价
    public ProductList[] items;
}
