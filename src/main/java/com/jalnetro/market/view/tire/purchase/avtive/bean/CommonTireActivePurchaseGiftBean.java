/*
 * Serializable holder for one gift rule: a price threshold, a count threshold, two int flags and a
 * description.
 */
package com.jalnetro.market.view.tire.purchase.avtive.bean;

import java.io.Serializable;

/**
 * 满送优惠
 */

public class CommonTireActivePurchaseGiftBean implements Serializable {

    public int fullNum;
    public double fullPrice;
    public String giveDesc;
    public int isFullNum;
    public int isFullPrice;

}
