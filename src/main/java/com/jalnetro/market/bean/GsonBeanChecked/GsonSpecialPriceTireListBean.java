package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.List;

public class GsonSpecialPriceTireListBean extends BaseGsonFormat implements Serializable {

    public class Data {
        public int currentPage;
        public int pageSize;
        public int totalRecord;
        public int totalPages;
        /**
         * Page items. The list is null, not empty, until it is assigned.
         */
        public List<GsonUniversalSpecialPriceTireItemInfoBean> list;
    }

    public Data data;
}
