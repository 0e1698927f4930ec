/*
 * Public fields: an int id, a boxed buyCount that may stay null, and an all flag.
 */
package com.jalnetro.market.bean.uploadBean;

public class SpecialPriceTirePurchasePostBean {
    public int id;
    public Integer buyCount;
    public boolean all;
}
