/*
 * Response wrapper for a purchase attempt, with a buyCount and a status integer. The detail
 * controller treats a buyCount of zero as nothing obtained.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSpecialPriceTirePurchaseResultBean extends BaseGsonFormat implements Serializable{

    public Data data;

    public class Data implements Serializable{
        public int buyCount;
        public int status;
    }
}
