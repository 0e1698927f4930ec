/*
 * Holds one page of tire orders. Each order carries its sn, totals, cancel type, special-offer
 * flag, a creation date as a String and an array of product lines.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireOrdersBean extends BaseGsonFormat {
    public class Data {

        public class ProductList {
            public String image;
            /**
             * Boxed, so an absent price is null and must be checked before unboxing.
             */
            public Double price;
            public String num;
            public String name;
        }

        public boolean isSpecialOffer;
        public String sn;//订单编号
        public Double totalAmount;
        public String totalNum;
        public String cancelType;

        public ProductList[] productList;

        public String createDate;//创建日期
    }

    public int totalCount;
    public int pageSize;
    public int pageNumber;
    public int totalPage;

    public Data[] data;
}
