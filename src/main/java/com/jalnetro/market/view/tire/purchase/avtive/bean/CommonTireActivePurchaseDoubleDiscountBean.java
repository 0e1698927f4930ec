/*
 * Plain serializable holder of two prices, fullPrice and cutPrice, set field by field.
 */
package com.jalnetro.market.view.tire.purchase.avtive.bean;

import java.io.Serializable;

/**
 * 满减优惠
 */

public class CommonTireActivePurchaseDoubleDiscountBean implements Serializable {

    public double cutPrice;
    public double fullPrice;

}
