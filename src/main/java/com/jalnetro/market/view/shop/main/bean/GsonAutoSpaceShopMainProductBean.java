/*
 * Deserialized product list; each entry carries id, path, thumbnail, sales, prices, name, unit,
 * level and points.
 */
package com.jalnetro.market.view.shop.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopMainProductBean extends BaseGsonFormat implements Serializable{
    public Data[]data;

    public class Data implements Serializable{
        public long id;
        public String path;
        public String thumbnail;
        public long sales;
        /**
         * Boxed like marketPrice and needPoint, so it stays null when absent; primitive vipPrice
         * instead defaults to 0.
         */
        public Double price;
        public double vipPrice;
        public Double marketPrice;
        public String productName;
        public String unit;
        public String vipLevel;
        public Long needPoint;
    }
}
