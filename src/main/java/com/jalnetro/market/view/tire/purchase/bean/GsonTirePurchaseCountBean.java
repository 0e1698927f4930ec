/*
 * Response wrapper for the cart item count. The detail screen shows data.count as its badge
 * number.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTirePurchaseCountBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public int count;
    }
}
