/*
 * Serializable buy-now selection item holding a product id and a count; the controller builds one
 * through the static factory and serializes it inside a one-element array.
 */
package com.jalnetro.market.view.shop.detail.bean;

import java.io.Serializable;

public class GsonAutoSpaceShopGoodsDetailGotoBuyBean implements Serializable{
    /**
     * id : 13
     * num : 1
     */

    public long id;
    public long num;

    public static GsonAutoSpaceShopGoodsDetailGotoBuyBean getGsonAutoSpaceShopGoodsDetailGotoBuyBean(long id,long num){
        GsonAutoSpaceShopGoodsDetailGotoBuyBean bean = new GsonAutoSpaceShopGoodsDetailGotoBuyBean();
        bean.id = id;
        bean.num = num;
        return bean;
    }

}
