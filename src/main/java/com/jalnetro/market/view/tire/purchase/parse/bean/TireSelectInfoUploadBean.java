/*
 * Carries the chosen figure and rim strings plus brand, active and category ids; the ids are boxed
 * Integers, so each can be left null when unset.
 */
package com.jalnetro.market.view.tire.purchase.parse.bean;

import java.io.Serializable;

public class TireSelectInfoUploadBean implements Serializable {
    public String figure;
    public String tireRim;
    public Integer brandId;
    public Integer activeId;
    public Integer categoryId;
}
