/*
 * Store point and rebate summary deserialized from a response; some getters return raw numbers and
 * others turn them into text.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 门店积分总览
 */
public class GsonPointIndexBean extends BaseGsonFormat implements Serializable {

    /**
     * Rebate amounts are kept as strings and returned unchanged by their getters.
     */
    public String allRebate;

    public double dayStockOutCount;
    public int estimatePoint;
    public double monthInNeedQuantity;
    public int point;
    public double monthStockInCount;
    public double monthStockOutCount;
    public float purchaseQuantity;
    public float saleQuantity;
    public String toRebate;
    public int toPoint;
    public String estimateRebate;
    public float purchaseTaskQuantity;
    public float validPurchaseQuantity;
    public float monthPurchaseTaskQuantity;
    public float monthValidPurchaseQuantity;
    public double monthPoint;
    public double monthRebate;

    /**
     * Float-to-string concatenation gives Java's default float text: 100f becomes "100.0", and
     * values of 10^7 or more use exponent form, such as "1.0E7".
     */
    public String getPurchaseTaskQuantity() {
        return purchaseTaskQuantity + "";
    }

    public String getValidPurchaseQuantity() {
        return validPurchaseQuantity + "";
    }

    /**
     * Unlike its neighbours this getter returns the raw float, so callers must format it
     * themselves.
     */
    public float getMonthPurchaseTaskQuantity() {
        return monthPurchaseTaskQuantity;
    }

    public String getMonthValidPurchaseQuantity() {
        return monthValidPurchaseQuantity + "";
    }

    public float getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public String getSaleQuantity() {
        return saleQuantity + "";
    }

    public int getEstimatePoint() {
        return estimatePoint;
    }

    public String getEstimateRebate() {
        return estimateRebate;
    }

    /**
     * Integer points become plain digits, such as 5 becoming "5".
     */
    public String getPoint() {
        return point + "";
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
