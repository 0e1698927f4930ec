/*
 * Response wrapper whose data field carries one long count read from the server response.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSpecialPriceTireProductCountBean extends BaseGsonFormat implements Serializable{
    public long data;
}
