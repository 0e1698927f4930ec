/*
 * Response wrapper holding one special-price tire item in data; initData passes through to that
 * item's initData and does nothing when data is null.
 */
package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSpecialPriceTireDetailBean extends BaseGsonFormat implements Serializable {
    public GsonUniversalSpecialPriceTireItemInfoBean data;

    public void initData() {
        if (data == null) {
            return;
        }
        data.initData();
    }
}
