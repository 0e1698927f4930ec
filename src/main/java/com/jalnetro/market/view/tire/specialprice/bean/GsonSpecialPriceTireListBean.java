package com.jalnetro.market.view.tire.specialprice.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonSpecialPriceTireListBean extends BaseGsonFormat implements Serializable {

    public class Data implements Serializable {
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

    /**
     * Derives the stock totals of each item of the page; null data or list is left as is.
     */
    public void initData() {
        if (data == null || data.list == null) {
            return;
        }
        for (GsonUniversalSpecialPriceTireItemInfoBean item : data.list) {
            item.initData();
        }
    }
}
