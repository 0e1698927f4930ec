/*
 * One page of stock-in records; each Data entry lists Items, and each Item carries its barcodes
 * and per-barcode scan results as ScanCodeBean objects.
 */
package com.jalnetro.market.view.tire.storage.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: GsonTireStoragesRecordsBean.java
 * @Description: 轮胎入库记录列表
 */

public class GsonTireStoragesRecordsBean extends BaseGsonFormat implements Serializable {
    public int totalCount;
    public int totalPages;
    public Data[] data;
    public int pageNumber;
    public int pageSize;

    public class Data implements Serializable {
        public String purchOrderSn;
        public Item[] items;
        public String position;
        public String sn;
        public long createDate;

    }

    /**
     * Item and ScanCodeBean are declared on the outer bean rather than inside Data, yet Data.items
     * still uses Item.
     */
    public class Item implements Serializable {
        public String name;
        public String[] barCodes;
        public int brandId;
        public int num;
        public List<ScanCodeBean> scancode;
    }

    public class ScanCodeBean implements Serializable{
        /**
         * 0：有效的
         * 1：无效可以再试
         * 2：无效不可以再试
         */
        public int result;
        public String msg;
        public String barcode;
    }

}
