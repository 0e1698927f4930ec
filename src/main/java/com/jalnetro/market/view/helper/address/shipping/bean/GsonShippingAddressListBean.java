/*
 * Gson bean for an address-list response: it extends BaseGsonFormat and carries an array of Data
 * entries, each with id, consignee, phone, area id and name, address text and a default flag, all
 * Serializable.
 */
package com.jalnetro.market.view.helper.address.shipping.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonShippingAddressListBean extends BaseGsonFormat implements Serializable{

    public class Data implements Serializable{

        public int id;
        public String consignee;
        public String phone;
        public String address;
        public boolean isDefault;
        public int areaId;
        public String areaName;
    }

    //地址信息，null表示没有地址信息
    public Data[] data;
}
