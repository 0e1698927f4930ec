/*
 * Response envelope listing brands by numeric id, name and image, with a category id kept as a
 * string.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGoodsListProductBrandListBean extends BaseGsonFormat {
    public Data[] data;

    public class Data{
        public long brandId;
        public String brandName;
        public String brandImage;
        public String productCategoryId;
    }
}
