/*
 * Request body of sn and quantity pairs. Quantity is a String, so it is written as JSON text
 * rather than a number.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonInitMyInventoryPostDataBean {
    public Data[] items;

    public static Data getData(String sn, String quantity){
        Data d = new Data();
        d.sn = sn;
        d.quantity = quantity;
        return d;
    }

    public static class Data{
        public String sn;
        public String quantity;
    }
}
