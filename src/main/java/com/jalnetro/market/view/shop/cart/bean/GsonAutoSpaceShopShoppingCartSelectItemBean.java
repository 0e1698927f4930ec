/*
 * Carries one chosen cart line for order confirmation; the controller builds an array of these and
 * serializes it with Gson.
 */
package com.jalnetro.market.view.shop.cart.bean;

import java.io.Serializable;

public class GsonAutoSpaceShopShoppingCartSelectItemBean implements Serializable {
    public long id;
    public long num;
    public long cartItemId;

    /**
     * Arguments fill the fields in order; the controller passes productId as id, quantity as num
     * and the cart line id as cartItemId.
     */
    public static GsonAutoSpaceShopShoppingCartSelectItemBean getGsonCartSelectItemBean(long id, long num, long cartItemId) {
        GsonAutoSpaceShopShoppingCartSelectItemBean gsonAutoSpaceShopShoppingCartSelectItemBean = new GsonAutoSpaceShopShoppingCartSelectItemBean();
        gsonAutoSpaceShopShoppingCartSelectItemBean.id = id;
        gsonAutoSpaceShopShoppingCartSelectItemBean.num = num;
        gsonAutoSpaceShopShoppingCartSelectItemBean.cartItemId = cartItemId;

        return gsonAutoSpaceShopShoppingCartSelectItemBean;
    }
}
