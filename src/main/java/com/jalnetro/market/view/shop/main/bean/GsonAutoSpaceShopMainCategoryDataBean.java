/*
 * Deserialized response listing categories, each a name, image string and int id; missing fields
 * stay null or zero.
 */
package com.jalnetro.market.view.shop.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopMainCategoryDataBean extends BaseGsonFormat implements Serializable {

    public Data[] data;

    public class Data implements Serializable {
        public String name;
        public String image;
        public int id;
    }
}
