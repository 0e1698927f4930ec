/*
 * Gson response describing one store: storeId and distributorId, lng and lat as doubles, name,
 * linkMan, storePic, address, mobile phone, storeNo and a list of storePhotos strings.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonSellerShowStoreInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public long storeId;
        public long distributorId;
        public double lng;
        public double lat;
        public String storeName;
        public String linkMan;
        public String storePic;

        public String storeAddress;

        public String mobilePhone;

        public String storeNo;

        public List<String> storePhotos;
    }
}
