/*
 * Holds hot search keywords as a String array.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTirePurchaseHotSearchKeywordBean  extends BaseGsonFormat{
    public String[] data;
}
