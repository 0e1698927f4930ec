/*
 * One page of tire orders: totalCount, totalPages, pageSize and pageNumber describe the paging,
 * and data holds the orders, each with its serials, status fields, promotion lines and a
 * productList of image, name, quantity and price.
 */
package com.jalnetro.market.view.tire.storage.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: GsonTireStoragesBean.java
 */

public class GsonTireStoragesBean extends BaseGsonFormat implements Serializable {
    public int totalCount;
    public int totalPages;
    public Data[] data;
    public int pageSize;
    public int pageNumber;

    public class Data implements Serializable{
        public String purchOrderSn;
        public String activeSn;
        public String createDate;
        public String orderType;
        public String cancelType;
        public String status;
        public String activeTitle;
        public List<String> fullCGPromotion;
        public ProductList[] productList;
        public String sn;

        public class ProductList implements Serializable{
            public String image;
            public String name;
            public int num;
            /**
             * Price is a double here, while the detail bean keeps prices as strings.
             */
            public double price;

        }
    }

}
