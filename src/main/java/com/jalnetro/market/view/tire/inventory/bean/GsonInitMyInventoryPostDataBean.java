/*
 * Pairs a tire sn with a quantity string; the static getData copies both arguments straight into a
 * new instance.
 */
package com.jalnetro.market.view.tire.inventory.bean;

public class GsonInitMyInventoryPostDataBean {

    public String sn;
    public String quantity;

    public static GsonInitMyInventoryPostDataBean getData(String sn, String count) {
        GsonInitMyInventoryPostDataBean bean = new GsonInitMyInventoryPostDataBean();
        bean.sn = sn;
        bean.quantity = count;
        return bean;
    }
}
