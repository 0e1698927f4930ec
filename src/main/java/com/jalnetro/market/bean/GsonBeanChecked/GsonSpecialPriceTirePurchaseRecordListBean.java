/*
 * Holds one page of purchase records inside Data. Each record names a store, an order Date and a
 * count.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GsonSpecialPriceTirePurchaseRecordListBean extends BaseGsonFormat implements Serializable {

    public class OrderRecord implements Serializable{
        public String storeName;
        /**
         * Kept as a java.util.Date, unlike the String or long dates used in other beans.
         */
        public Date orderDate;
        public int number;
    }

    public class Data {
        public int currentPage;
        public int pageSize;
        public int totalRecord;
        public int totalPages;
        public List<OrderRecord> list;
    }

    public Data data;
}
