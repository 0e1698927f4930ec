/*
 * Response envelope listing banners, each a serializable pair of image path and link url.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonAutoSpaceShopMainBannerBean extends BaseGsonFormat{
    public Data[] data;
    public class Data implements Serializable{
        public String path;
        public String url;
    }
}
