/*
 * Holds one page of orders that still owe a balance: paging counters and an array of orders, each
 * with deposit and rebate figures and its product lines.
 */
package com.jalnetro.market.view.tire.order.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTireWaitToPayBalanceBean extends BaseGsonFormat implements Serializable{

    public int pageNumber;
    public int totalCount;
    public int pageSize;
    /**
     * Named totalPages here, while the general orders bean calls its page count totalPage.
     */
    public int totalPages;
    public Data[] data;

    public class Data implements Serializable{

        public String orderType;
        public String createDate;
        /**
         * Primitive, so it reads 0.0 when never assigned rather than null.
         */
        public double totalAmount;
        public String cancelType;
        public String sn;
        public String status;
        public String purchOrderSn;
        public SpecialOfferInfo specialOfferInfo;
        public List<String> fullCGPromotion;
        public ProductList[] productList;

        public class SpecialOfferInfo implements Serializable {

            public boolean isShipped;
            public boolean isPaid;
            public double paidDeposit;
            public double usedRebate;
        }

        public class ProductList implements Serializable {

            /**
             * Quantity and price are numeric here, whereas the general orders bean keeps quantity
             * as a String and price as a boxed Double.
             */
            public int num;
            public double price;
            public String name;
            public String image;
            public String activeSn;
            public String activeTitle;
        }
    }
}
