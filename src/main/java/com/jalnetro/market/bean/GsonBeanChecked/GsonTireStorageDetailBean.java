/*
 * Holds one storage order's detail. Data pairs an OrderInfo, holding totals, statuses and an
 * ItemList array, with a ReceiveInfo holding the address, receiver and mobile. The classes nest
 * three deep and none is static, so code that creates an ItemList directly must go through a Data
 * instance and then an OrderInfo instance.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireStorageDetailBean extends BaseGsonFormat {


    public class Data {
        public class OrderInfo {
            public class ItemList {
                public String price;
                public String[] barCodes;
                public String image;
                public String name;
                public int itemId;
                public int num;
                /**
                 * stockNum and rejectNum are boxed, so null marks them as absent, while the other
                 * counts read 0 when missing.
                 */
                public Integer stockNum;
                public int wantToStockNum;
                public int canStockNum;
                public Integer rejectNum;
            }
            public String createDate;
            public String delivery;
            public String discount;
            public String totalPrice;
            public String purchOrderStatus;
            public String shippingStatus;
            public String dstributor;

            public ItemList[] itemList;
            public int totalNum;
            public String amount;
            public String sn;
            public String purchOrderSn;
        }
        public class ReceiveInfo {
            public String address;
            public String receiver;
            public String mobile;
        }


        public OrderInfo orderInfo;
        public ReceiveInfo receiveInfo;
    }


    public Data data;
}
