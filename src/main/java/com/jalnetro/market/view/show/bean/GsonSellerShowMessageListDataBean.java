/*
 * Gson response holding a list of seller-show message entries with store display fields, content,
 * isPlus, createTm as a raw string and the ids storeId, dzLogId and id; unlike most beans here,
 * neither class is Serializable.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.util.List;

public class GsonSellerShowMessageListDataBean extends BaseGsonFormat {
    public List<DataList> data;

    public class DataList {
        public String photoUrl;
        public String storeIconUrl;
        public String storeName;
        public boolean isPlus;

        public String content;

        public String createTm;

        public long storeId;

        public long dzLogId;

        public long id;
    }
}
