package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopMainCategoryFestivalImageDataBean extends BaseGsonFormat {
    /**
     * Null when data is absent.
     */
    public Data[] data;
    public class Data{
        public String image;
    }



}
