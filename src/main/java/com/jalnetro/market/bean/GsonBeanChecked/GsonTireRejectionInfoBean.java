/*
 * Holds the detail of one rejection: its product lines, each with a price and a returned quantity,
 * plus the date, ids and status as Strings.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

/**
 * date
 * items
 * uuid
 * orderSn
 * returnBalance
 * status
 */
public class GsonTireRejectionInfoBean extends BaseGsonFormat {

    public class ProductList {
        public String image;
        public float price;
        public int returnQuantity;
        public String name;
    }

    public String date;
    public ProductList[] items;
    public String uuid;
    public String orderSn;
    public String returnBalance;
    public String status;

}
