/*
 * Response for one category's subcategories, parsed into an array of id and name pairs.
 */
package com.jalnetro.market.view.shop.category.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopAllCategoryChildBean extends BaseGsonFormat implements Serializable{
    public class Data implements Serializable{
        public int id;
        public String name;
    }
    public Data[] data;
}
