/*
 * Holds point, rebate, purchase, sale and stock figures. Several getters turn the numeric fields
 * into Strings by concatenating them with an empty string, while the rest return the field
 * unchanged.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonPointIdexBean extends BaseGsonFormat {
    public int point;
    public String allRebate;//总返利
    public String estimateRebate;
    public int toPoint;
    public String toRebate;
    public float purchaseTaskQuantity;
    public float validPurchaseQuantity;
    public int estimatePoint;
    public float monthPurchaseTaskQuantity;
    public float monthValidPurchaseQuantity;
    /**
     * These doubles have no getters, so callers read the fields directly.
     */
    public double monthInNeedQuantity;

    public double monthStockInCount;
    public double monthStockOutCount;
    public double dayStockOutCount;
    public double monthPoint;
    public double monthRebate;

    /**
     * Concatenation uses Float.toString, so 12f becomes "12.0", and a very small or very large
     * value may come out in exponent form.
     */
    public String getPurchaseTaskQuantity() {
        return "" + purchaseTaskQuantity;
    }

    public String getValidPurchaseQuantity() {
        return "" + validPurchaseQuantity;
    }

    public float getMonthPurchaseTaskQuantity() {
        return monthPurchaseTaskQuantity;
    }

    public String getMonthValidPurchaseQuantity() {
        return "" + monthValidPurchaseQuantity;
    }

    public float purchaseQuantity;
    public float saleQuantity;

    public float getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public String getSaleQuantity() {
        return "" + saleQuantity;
    }

    public int getEstimatePoint() {
        return estimatePoint;
    }

    public String getEstimateRebate() {
        return estimateRebate;
    }

    /**
     * Concatenating an int gives plain digits, so 5 becomes "5" and an unset point gives "0".
     */
    public String getPoint() {
        return "" + point;
    }

    public String getAllRebate() {
        return allRebate;
    }

    public int getToPoint() {
        return toPoint;
    }

    public String getToRebate() {
        return toRebate;
    }
}
