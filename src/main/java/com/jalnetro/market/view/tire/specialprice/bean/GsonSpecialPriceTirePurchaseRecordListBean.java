/*
 * Response wrapper for a paged list of purchase records. data carries the paging figures (current
 * page, page size, total pages, total records) and that page's records. Each record holds a
 * quantity, an order date and a store name.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GsonSpecialPriceTirePurchaseRecordListBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data {
        public int currentPage;
        public int pageSize;
        public int totalPages;
        public int totalRecord;

        public List<OrderRecord> list;
    }

    public class OrderRecord implements Serializable{
        public int number;
        public Date orderDate;
        public String storeName;
    }
}
