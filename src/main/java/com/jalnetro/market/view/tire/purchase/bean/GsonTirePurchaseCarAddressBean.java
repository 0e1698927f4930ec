package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 收件人信息
 */

public class GsonTirePurchaseCarAddressBean extends BaseGsonFormat implements Serializable {
    /**
     * 收件人名称
     */
    public String consignee = "";

    /**
     * 收件人电话
     */
    public String phone = "";
    /**
     * 地区名称
     */
    public String areaName = "";
    /**
     * 地址
     */
    public String address = "";
    /**
     * 收货地址ID
     */
    public long id;
}
