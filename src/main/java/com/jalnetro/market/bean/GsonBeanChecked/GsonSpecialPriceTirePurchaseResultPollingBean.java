/*
 * Holds a purchase result: an integer status and how many of this tire the user bought.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonSpecialPriceTirePurchaseResultPollingBean extends BaseGsonFormat {

    public class Data {
        public int status;
        public int buyCount;//用户购买这款轮胎的数量
    }

    public Data data;

}
