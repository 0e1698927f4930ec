/*
 * Holds one page of warehouse records. Each record carries a uuid, username, license plate, date,
 * stock count and product lines that hold only a name.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseListBean extends BaseGsonFormat {

    public class Data {

        public class ProductList {
            public String name;
        }

        public String uuid;
        public String username;
        public String licensePlate;
        public String date;
        public int stock;
        public ProductList[] items;
    }

    public int total;
    public int totalPage;
    public int pageNumber;
    public int pageSize;
    public Data[] data;
}
