/*
 * Builds up a warehouse confirmation on top of TireWarehouseCustomer: the order sns, a total
 * quantity, and a list of item beans that each hold their scanned codes. The nested classes are
 * static and Serializable. Every list and String starts empty rather than null, so a new instance
 * can be filled in without null checks.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GsonTireWarehouseConfirmBean extends TireWarehouseCustomer {

    public static class GsonTireWarehouseConfirmCodeItemBean implements Serializable{
        public String scanner = "";
    }

    public static class GsonTireWarehouseConfirmItemBean implements Serializable {
        public String sn = "";
        public String name = "";
        public int quantity;
        public boolean isTireInsurance;
        public int stockQuantity = 0;
        public List<GsonTireWarehouseConfirmCodeItemBean> scannerItems = new ArrayList<>();
    }

    public String purchOrderSn = "";
    public String orderSn = "";
    public int totalQuantity;
    public List<GsonTireWarehouseConfirmItemBean> items = new ArrayList<>();
}
