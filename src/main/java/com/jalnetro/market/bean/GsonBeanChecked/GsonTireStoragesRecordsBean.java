/*
 * Holds one page of stock-in records. Each record lists Item entries, and each entry keeps its bar
 * codes and per-code ScanCodeBean results alongside its num and brandId. A ScanCodeBean result is
 * a barcode, an int result and a message.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.util.List;

public class GsonTireStoragesRecordsBean extends BaseGsonFormat {

    public class ScanCodeBean {
        public String barcode;
        public int result;
        public String msg;
    }
    public class Item{
        public String name;
        public String[] barCodes;
        public List<ScanCodeBean> scancode;
        public int num;
        public int brandId;
    }
    public class Data {
        public String sn;
        /**
         * Kept as a long here, while several sibling beans keep dates as Strings.
         */
        public long createDate;
        public String purchOrderSn;
        public Item[] items;
        public String position;
    }

    public int pageNumber;
    public int totalPages;
    public int totalCount;
    public int pageSize;
    public Data[] data;
}
