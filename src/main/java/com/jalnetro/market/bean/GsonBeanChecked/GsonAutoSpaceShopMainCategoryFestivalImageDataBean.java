/*
 * Response envelope whose data array holds serializable entries of one image string each.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonAutoSpaceShopMainCategoryFestivalImageDataBean extends BaseGsonFormat {
    public Data[] data;
    public class Data implements Serializable{
        public String image;
    }



}
