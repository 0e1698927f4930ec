/*
 * Wraps a single special-price tire item in its data field.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonSpecialPriceTireDetailBean extends BaseGsonFormat implements Serializable {
    public GsonUniversalSpecialPriceTireItemInfoBean data;
}
