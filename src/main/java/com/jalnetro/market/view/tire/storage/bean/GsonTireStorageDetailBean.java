/*
 * Data holder for one tire stock-in record's detail: the outer bean wraps a Data object that pairs
 * an OrderInfo, with its line items, and a ReceiveInfo with the receiver's contact fields. It has
 * public fields only and no behavior.
 */
package com.jalnetro.market.view.tire.storage.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
* @Title: GsonTireStorageDetailBean.java
* @Description: 轮胎入库记录详情
*/

public class GsonTireStorageDetailBean extends BaseGsonFormat implements Serializable {
    public Data data;

    /**
     * Nested classes here are non-static, so each instance keeps a reference to its enclosing
     * object, and serializing a nested instance also serializes that enclosing chain.
     */
    public class Data implements Serializable {
        public OrderInfo orderInfo;
        public ReceiveInfo receiveInfo;


        public class OrderInfo implements Serializable {
            public int totalNum;
            public String discount;
            public String totalPrice;
            public String purchOrderStatus;
            public String sn;
            public ItemList[] itemList;
            public String amount;
            public String purchOrderSn;
            public String createDate;
            public String delivery;
            public String shippingStatus;
            public String dstributor;


            public class ItemList implements Serializable {

                public int canStockNum;
                public int wantToStockNum;
                public String price;
                public String[] barCodes;
                /**
                 * rejectNum and stockNum are boxed, so they stay null when unset, unlike the int
                 * counts beside them, which default to 0.
                 */
                public Integer rejectNum;
                public String image;
                public String name;
                public int num;
                public int itemId;
                public Integer stockNum;

            }
        }


        public class ReceiveInfo implements Serializable {
            public String mobile;
            public String address;
            public String receiver;

        }



    }
}
