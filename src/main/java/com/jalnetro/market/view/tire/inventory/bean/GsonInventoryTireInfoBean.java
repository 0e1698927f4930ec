/*
 * Holds the server reply for one tire's product detail, whose nested Data carries only whether
 * that tire has insurance.
 */
package com.jalnetro.market.view.tire.inventory.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonInventoryTireInfoBean extends BaseGsonFormat implements Serializable{

    public Data data;

    public class Data implements Serializable {
        public boolean isTireInsurance;
    }
}
