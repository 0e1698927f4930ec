/*
 * Holds the result of the first purchase step as a single String in data.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonSpecialPriceTirePurchaseStep1ResultBean extends BaseGsonFormat {
    public String data;

}
