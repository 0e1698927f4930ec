/*
 * Holds one page of tire stock entries. getData builds a single entry.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonTireInventoryListBean extends BaseGsonFormat {
    public class Data implements Serializable{
        public String name;
        public double price;
        public int stock;
        public String sn;
        public boolean isTireInsurance;
    }

    public Integer initStock;
    public int pageNumber;
    public int totalPage;
    public int pageSize;
    public int total;

    public Data data[];

    /**
     * Creates a Data bound to this bean, as the inner class requires. Its price stays 0.0 and
     * isTireInsurance stays false, and the data array is left unchanged.
     */
    public Data getData(String name, int stock, String sn) {
        Data data = new Data();
        data.name = name;
        data.stock = stock;
        data.sn = sn;
        return data;
    }
}
