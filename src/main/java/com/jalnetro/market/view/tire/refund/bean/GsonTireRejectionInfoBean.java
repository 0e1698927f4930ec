/*
 * Gson data holder for one return order: identifiers, date, status and returned balance as
 * strings, plus the returned products with name, image, price and returned quantity.
 */
package com.jalnetro.market.view.tire.refund.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 退货信息
 */
public class GsonTireRejectionInfoBean extends BaseGsonFormat implements Serializable{

    public String uuid;
    public String orderSn;
    public String date;
    public String status;
    public String returnBalance;
    public ProductList[] items;

    public class ProductList implements Serializable{
        public String name;
        public String image;
        public float price;
        public int returnQuantity;
    }
}
