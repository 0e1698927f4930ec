/*
 * Shared model of one special-price tire item, used both in detail responses and inside purchase
 * batches. Besides the parsed fields it holds two stock records, stock and storeStock. initData
 * fills each record's totalCanBuyCount by adding the quantity already bought, taken from
 * storeStock, to that record's own remaining number.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import java.io.Serializable;
import java.util.Date;

public class GsonUniversalSpecialPriceTireItemInfoBean implements Serializable {

    public long id;
    public String subtitle;

    public String tireWidth;
    public String tireRim;
    public String tireAspectratio;
    public double salePrice;
    public double sellPrice;
    public String speed;
    public String layer;

    public String sn;
    public String name;

    public StockDto stock;
    public StockDto storeStock;
    public String activeTag;
    public String image;
    public int tiresId;

    public Date beginDate;
    public Date endDate;
    public boolean isLimitTime;
    public boolean isInCartSelect;
    /**
     * Server time minus device time in milliseconds; the detail controller sets it after a load,
     * and initData does not touch it.
     */
    public long timeDifferenceBetweenServerAndLocal;

    /**
     * stock's total is filled only when storeStock is also present, since getTotalStock reads from
     * both records.
     */
    public void initData() {
        if (stock != null && storeStock != null) {
            stock.totalCanBuyCount = getTotalStock();
        }
        if (storeStock != null) {
            storeStock.totalCanBuyCount = getStoreStock();
        }
    }

    /**
     * Requires a non-null storeStock; example: buyNumber 2 and number 5 give 7.
     */
    public int getStoreStock() {
        return storeStock.buyNumber + storeStock.number;
    }

    /**
     * Mixes storeStock.buyNumber with stock.number, so both records must be non-null.
     */
    public int getTotalStock() {
        return storeStock.buyNumber + stock.number;
    }

    public class StockDto implements Serializable {
        public int number;
        public boolean isLimitNumber;
        public int buyNumber;
        public int limitNumber;

        /**
         * Boxed so it stays null until initData sets it; on stock it also stays null when
         * storeStock is absent.
         */
        public Integer totalCanBuyCount;
    }
}
