/*
 * Cart-total response whose data reports item count, price, effective points and promotion price.
 * It extends the BaseGsonFormat imported from view.base.bean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonAutoSpaceShopShoppingCartSumResponseBean extends BaseGsonFormat {

    /**
     * num : 1
     * price : 2
     * effectivePoint : 11
     * promotionPrice : 0
     */

    public Data data;
    public class Data{
        public int num;
        public double price;
        public long effectivePoint;
        public double promotionPrice;
    }
}
