/*
 * Holds a list of message entries. Each entry names a store and has a photo URL and an icon URL, a
 * creation time kept as a String, and a dzLogId.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.util.List;

public class GsonSellerShowMessageListDataBean extends BaseGsonFormat {

    public List<DataList> data;

    public class DataList {
        public long id;
        public String photoUrl;
        public String storeIconUrl;
        public long storeId;
        public String storeName;
        public String createTm;
        public long dzLogId;
    }


}
