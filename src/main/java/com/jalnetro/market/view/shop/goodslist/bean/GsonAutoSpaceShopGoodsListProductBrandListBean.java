/*
 * Brand-list response for the goods-list filter popup; each Data entry is one brand, and the whole
 * bean reaches writePopUpWindoDataToPage only when data is non-null.
 */
package com.jalnetro.market.view.shop.goodslist.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGoodsListProductBrandListBean extends
BaseGsonFormat implements Serializable {

    public Data[] data;

    public class Data implements Serializable {

        public long brandId;
        public String brandImage;
        public String brandName;
        public String productCategoryId;

    }

}
