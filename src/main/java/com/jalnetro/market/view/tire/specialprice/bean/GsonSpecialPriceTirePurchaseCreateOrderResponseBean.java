/*
 * Response wrapper whose data field carries one string value read from the server response.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSpecialPriceTirePurchaseCreateOrderResponseBean extends BaseGsonFormat implements Serializable{
    public String data;
}
