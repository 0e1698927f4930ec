/*
 * Deserialized single summary object, not an array: item count num, price, effectivePoint and
 * promotionPrice, each zero when absent.
 */
package com.jalnetro.market.view.shop.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopMainShoppingCartSumResponseBean extends BaseGsonFormat implements Serializable{

    public Data data;

    public class Data implements Serializable{
        public int num;
        public double price;
        public long effectivePoint;
        public double promotionPrice;
    }
}
