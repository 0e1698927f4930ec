/*
 * Product list response. Price, marketPrice and needPoint are boxed, so absent values stay null,
 * while id and sales default to 0.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonAutoSpaceShopMainProductBean extends BaseGsonFormat{
    public Data[] data;

    public class Data implements Serializable{
        public long id;
        public String productName;
        public Double price;
        public Double marketPrice;
        public long sales;
        public String path;
        public String thumbnail;
        public Long needPoint;
        public String unit;
    }
}
