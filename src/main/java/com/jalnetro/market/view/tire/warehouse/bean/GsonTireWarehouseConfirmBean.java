/*
 * Serializable confirmation payload: customer fields inherited from TireWarehouseCustomer, the two
 * order serials and a total quantity. Each item describes one tire with its name, insurance flag,
 * stock and quantity, and carries its scanned codes as plain scanner strings.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GsonTireWarehouseConfirmBean extends TireWarehouseCustomer implements Serializable {
    public String purchOrderSn = "";
    public String orderSn = "";
    public int totalQuantity;
    /**
     * Starts empty rather than null, so callers can append items directly.
     */
    public List<GsonTireWarehouseConfirmItemBean> items = new ArrayList<GsonTireWarehouseConfirmItemBean>();

    public static class GsonTireWarehouseConfirmItemBean implements Serializable {
        public String sn = "";
        public String name = "";
        public boolean isTireInsurance;
        public int stockQuantity = 0;
        public int quantity;
        public List<GsonTireWarehouseConfirmCodeItemBean> scannerItems = new ArrayList<GsonTireWarehouseConfirmCodeItemBean>();
    }

    public static class GsonTireWarehouseConfirmCodeItemBean implements Serializable {
        public String scanner = "";
    }

}
