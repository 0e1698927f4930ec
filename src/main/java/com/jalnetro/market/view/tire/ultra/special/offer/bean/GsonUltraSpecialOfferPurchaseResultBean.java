package com.jalnetro.market.view.tire.ultra.special.offer.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 功能：超级大抢购购买结果
 */
public class GsonUltraSpecialOfferPurchaseResultBean extends BaseGsonFormat
        implements Serializable {

    // 订单 id
    public String data ;
}
