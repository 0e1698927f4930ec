package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopMainCategoryDataBean extends BaseGsonFormat {
    /**
     * GsonAutoSpaceShopAllCategoryBean extends this and adds per-category child state.
     */
    public Data[] data;
    public class Data{
        public int id;
        public String image;
        public String name;
    }
}
