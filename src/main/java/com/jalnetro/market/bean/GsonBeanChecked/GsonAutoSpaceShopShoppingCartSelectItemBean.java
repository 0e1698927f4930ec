/*
 * Request item for a selected cart line, carrying the product id, quantity and cart item id. It
 * extends no envelope.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopShoppingCartSelectItemBean {
    public long id;
    public long num;
    public long cartItemId;
    /**
     * Takes id, num and cartItemId in that order. All three are long, so swapping two arguments
     * still compiles and silently stores wrong values.
     */
    public static GsonAutoSpaceShopShoppingCartSelectItemBean getGsonCartSelectItemBean(long id ,long num,long cartItemId){
        GsonAutoSpaceShopShoppingCartSelectItemBean mGsonCartSelectItemBean = new GsonAutoSpaceShopShoppingCartSelectItemBean();
        mGsonCartSelectItemBean.id = id;
        mGsonCartSelectItemBean.num = num;
        mGsonCartSelectItemBean.cartItemId = cartItemId;
        return mGsonCartSelectItemBean;
    }
}
