/*
 * Deserialized response carrying an array of entries, each a url and path string, serializable
 * with its enclosing bean.
 */
package com.jalnetro.market.view.shop.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopMainBannerBean extends BaseGsonFormat implements Serializable {
    public GsonAutoSpaceShopMainBannerBean.Data[] data;

    public class Data implements Serializable {
        public String url;
        public String path;
    }
}
