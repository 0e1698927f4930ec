/*
 * Deserialized response whose data array holds entries carrying only an image string each.
 */
package com.jalnetro.market.view.shop.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopMainCategoryFestivalImageDataBean extends BaseGsonFormat implements Serializable {

    public Data[] data;

    public class Data implements Serializable {
        public String image;
    }
}
