/*
 * Response envelope whose data reports the cart item id and quantity, plus a double amount in the
 * currency field.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopAddToShoppingCartResponseBean extends BaseGsonFormat{
    /**
     * cartItemId : 14
     * quantity : 1
     * currency : 2558
     */

    public Data data;
    public class Data{
        public long cartItemId;
        public long quantity;
        public double currency;  //合计
    }
}
