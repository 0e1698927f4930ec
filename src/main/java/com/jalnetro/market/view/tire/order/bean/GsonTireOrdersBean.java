/*
 * Holds one page of tire order records: paging counters and an array of orders. Each order carries
 * its amounts, an optional special-offer payment state, promotion texts and its product lines.
 */
package com.jalnetro.market.view.tire.order.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTireOrdersBean extends BaseGsonFormat implements Serializable{

    public int pageNumber;
    public int totalCount;
    public int pageSize;
    public int totalPage;
    public Data[] data;

    /**
     * Non-static inner classes, so each instance keeps a reference to its enclosing object; that
     * object is Serializable too, which serializing the nested types needs.
     */
    public class Data implements Serializable {

        public String orderType;
        public String createDate;
        /**
         * Boxed, so it can hold null, unlike the primitive amounts in the nested offer info.
         */
        public Double totalAmount;
        public String cancelType;
        public String sn;
        public String activeSn;
        public String totalNum;
        public String activeTitle;
        public SpecialOfferInfo specialOfferInfo;
        public List<String> fullCGPromotion;
        public ProductList[] productList;

        public class SpecialOfferInfo implements Serializable {

            public boolean isShipped;
            public boolean isPaid;
            public boolean isPayFunctionClose;
            public boolean isSpecialOfferTimeout;
            public double paidDeposit;
            public boolean cancelable;
            public double usedRebate;
        }

        public class ProductList implements Serializable {

            public String num;
            public Double price;
            public String activeTag;
            public String name;
            public String image;
            public boolean isNotSetPrice;
        }
    }

}
