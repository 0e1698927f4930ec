/*
 * One service label choice for the filter: the display name, the shortName code that
 * SellerShowSelectBean.selectLabel stores and matches against, and the isSelected flag. The
 * factory only sets these three fields.
 */
package com.jalnetro.market.view.show.bean;

import java.io.Serializable;

public class SellerShowListLabelNameSelectBean implements Serializable {
    public boolean isSelected;
    public String name;
    public String shortName;

    public static SellerShowListLabelNameSelectBean getSellerShowListLabelNameSelectBean(boolean selected, String name, String shortName) {
        SellerShowListLabelNameSelectBean sellerShowListLabelNameSelectBean = new SellerShowListLabelNameSelectBean();
        sellerShowListLabelNameSelectBean.isSelected = selected;
        sellerShowListLabelNameSelectBean.name = name;
        sellerShowListLabelNameSelectBean.shortName = shortName;
        return sellerShowListLabelNameSelectBean;
    }
}
