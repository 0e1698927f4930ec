/*
 * Holds one page of rejections. Each Data carries its date, uuid, status and product lines.
 * ProductList is an inner class of Data, so creating one needs a Data instance.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireRejectionListBean extends BaseGsonFormat {

    public class Data {

        public class ProductList {
            public String image;
            public float price;
            public int returnQuantity;
            public String name;
        }

        public String date;
        public ProductList[] items;
        public String uuid;
        public String status;

    }

    public int totalPage;
    public int pageNumber;
    public int pageSize;
    public int total;

    public Data[] data;
}
