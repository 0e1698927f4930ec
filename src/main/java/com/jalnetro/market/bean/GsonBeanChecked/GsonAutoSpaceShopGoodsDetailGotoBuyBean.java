/*
 * Request item pairing a product id with a purchase quantity. Unlike the response beans, it
 * extends no envelope.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGoodsDetailGotoBuyBean {
    public long id;
    public long num;
    /**
     * Static factory that fills both fields in one call. It does no checking, so a zero or
     * negative num passes straight through.
     */
    public static GsonAutoSpaceShopGoodsDetailGotoBuyBean getGsonAutoSpaceShopGoodsDetailGotoBuyBean(long id , long num){
        GsonAutoSpaceShopGoodsDetailGotoBuyBean mGsonAutoSpaceShopGoodsDetailGotoBuyBean = new GsonAutoSpaceShopGoodsDetailGotoBuyBean();
        mGsonAutoSpaceShopGoodsDetailGotoBuyBean.id = id;
        mGsonAutoSpaceShopGoodsDetailGotoBuyBean.num = num;
        return mGsonAutoSpaceShopGoodsDetailGotoBuyBean;
    }
}
