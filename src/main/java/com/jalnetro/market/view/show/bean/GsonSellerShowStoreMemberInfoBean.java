/*
 * Gson response with a store's id, name, storePic and coverUrl; storeId is an int here, while the
 * other beans use long or String.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSellerShowStoreMemberInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public int storeId;
        public String storeName;
        public String storePic;
        public String coverUrl;
    }
}
