/*
 * Holds a store's profile: its ids, coordinates as lat and lng doubles, contact and address text,
 * a main picture and a list of photo strings.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.util.List;

public class GsonSellerShowStoreInfoBean extends BaseGsonFormat {

    public Data data;

    public class Data {
        public long distributorId;
        public double lat;
        public double lng;
        public String linkMan;
        public long storeId;
        public String storePic;
        public String storeAddress;
        public String mobilePhone;
        public String storeName;
        public List<String> storePhotos;
        public String storeNo;

    }
}
