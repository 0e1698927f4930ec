/*
 * Response envelope listing categories by integer id, image and name.
 * GsonAutoSpaceShopAllCategoryBean extends it.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonAutoSpaceShopMainCategoryDataBean extends BaseGsonFormat {
    public Data[] data;
    public class Data implements Serializable{
        public int id;
        public String image;
        public String name;
    }
}
