/*
 * Builds up a warehouse confirmation on top of TireWarehouseCustomer. It holds a car image, a
 * boxed total price that is null until set, the order sns and a list of item beans. Each item
 * keeps its tire sn, a quantity starting at 0, and scanned codes that each carry an isSelect flag
 * and an image.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;

import java.util.ArrayList;
import java.util.List;

public class GsonTireWarehouseConfirmBeanVersionTwo extends TireWarehouseCustomer{

    public static class GsonTireWarehouseConfirmCodeItemBean {
        public String scanner;
        public boolean isSelect;
        public String image;
    }

    public static class GsonTireWarehouseConfirmItemBean {
        public String tireSn;
        public int quantity = 0;
        public List<GsonTireWarehouseConfirmCodeItemBean> scannerItems = new ArrayList<>();
    }

    public String carImage;
    public Double totalPrice;
    public String purchOrderSn = "";
    public String orderSn = "";
    public List<GsonTireWarehouseConfirmItemBean> items = new ArrayList<>();
}
