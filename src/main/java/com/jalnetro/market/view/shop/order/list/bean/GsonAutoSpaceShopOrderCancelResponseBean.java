/*
 * Response bean whose data part carries one order sn, alongside whatever fields the base format
 * class adds.
 */
package com.jalnetro.market.view.shop.order.list.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopOrderCancelResponseBean extends BaseGsonFormat implements Serializable{

    public Data data;

    public class Data implements Serializable{
        public String sn;

    }

}
