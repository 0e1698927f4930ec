/*
 * Holds one page of the tire stock list plus paging totals. Each Data row carries name, sn, stock,
 * price and an insurance flag, and maxCanSetStock is filled locally rather than by the server.
 */
package com.jalnetro.market.view.tire.inventory.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireInventoryListBean extends BaseGsonFormat implements Serializable {

    public int total;
    public int pageSize;
    public int totalPage;
    public int pageNumber;
    public Integer initStock;

    /**
     * Copies each row's server stock into maxCanSetStock, so each row keeps the stock it was
     * loaded with; null or empty data is left untouched.
     */
    public void initDataWhenInitInventory() {
        if (data == null || data.length < 1) return;
        for (int i = 0; i < data.length; i++) {
            data[i].maxCanSetStock = data[i].stock;
        }
    }

    public Data[] data;

    public class Data implements Serializable {
        public String name;
        public String sn;
        public int stock;
        public double price;
        public boolean isTireInsurance;

        //==========Init Tire Stock================

        public int maxCanSetStock;
    }

    /**
     * Data is a non-static inner class, so building one needs an enclosing list instance. Only
     * name, stock and sn are set; price stays 0.0, flags false and maxCanSetStock 0.
     */
    public Data getData(String name, int stock, String sn) {
        Data data = new Data();
        data.name = name;
        data.stock = stock;
        data.sn = sn;
        return data;
    }

}
