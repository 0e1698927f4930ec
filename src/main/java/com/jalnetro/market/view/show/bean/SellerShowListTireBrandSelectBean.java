/*
 * One tire brand choice for the filter, keyed by the int id that
 * SellerShowSelectBean.selectTireBrandId is compared with. The factory leaves isSelected false,
 * and name starts as an empty string until it is set.
 */
package com.jalnetro.market.view.show.bean;

import java.io.Serializable;

public class SellerShowListTireBrandSelectBean implements Serializable {
    public int id;
    public boolean isSelected;
    public String name = "";

    public static SellerShowListTireBrandSelectBean getSellerShowListTireBrandSelectBean(int id, String name) {
        SellerShowListTireBrandSelectBean sellerShowListTireBrandSelectBean = new SellerShowListTireBrandSelectBean();
        sellerShowListTireBrandSelectBean.id = id;
        sellerShowListTireBrandSelectBean.name = name;
        return sellerShowListTireBrandSelectBean;
    }
}
