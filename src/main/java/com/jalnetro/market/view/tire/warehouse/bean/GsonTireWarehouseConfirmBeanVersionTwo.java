/*
 * Second form of the confirmation payload, adding a car image and a total price. Each item is
 * keyed by tireSn, and each of its scanned codes can carry an image and a selection flag.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GsonTireWarehouseConfirmBeanVersionTwo extends TireWarehouseCustomer implements Serializable {
    public String purchOrderSn = "";
    public String orderSn = "";
    public String carImage;
    /**
     * A boxed Double, so it stays null until set.
     */
    public Double totalPrice;
    public List<GsonTireWarehouseConfirmItemBean> items = new ArrayList<GsonTireWarehouseConfirmItemBean>();

    public static class GsonTireWarehouseConfirmItemBean implements Serializable {
        public String tireSn;
        public int quantity = 0;
        public List<GsonTireWarehouseConfirmCodeItemBean> scannerItems = new ArrayList<GsonTireWarehouseConfirmCodeItemBean>();
    }

    public static class GsonTireWarehouseConfirmCodeItemBean implements Serializable {
        public String scanner;
        public String image;
        public boolean isSelect;
    }

}
