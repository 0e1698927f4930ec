/*
 * Holds one page of storage orders. Each order carries its sn, purchase order sn, status, cancel
 * type, special-offer flag, a creation date as a String, and product lines with num and storaged
 * counts.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireStoragesBean extends BaseGsonFormat {

    public class Data {

        public class ProductList {
            public String image;
            public String name;
            public int num;
            public int storaged;
            public double price;
        }

        public boolean isSpecialOffer;
        public String purchOrderSn;
        public String sn;
        public String cancelType;
        public String status;
        public String createDate;
        public ProductList[] productList;


    }

    public int pageNumber;
    public int totalPages;
    public int totalCount;
    public int pageSize;
    public Data[] data;
}
