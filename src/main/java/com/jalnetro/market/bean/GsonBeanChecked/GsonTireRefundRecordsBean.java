/*
 * Holds one page of refund records, each with a tire name and sn, a day String, a position, the
 * scanned bar codes and a quantity.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireRefundRecordsBean extends BaseGsonFormat {

    public class ScanCodeBean {
        public String barcode;
        public int result;
        public String msg;
    }

    public class Data {
        public String tireName;
        public String dayStr;
        public String position;
        public String tireSn;
        /**
         * Declares the same type as String[] barCodes.
         */
        public String barCodes[];
        public int quantity;
    }

    public int pageNumber;
    public int totalPages;
    public int totalCount;
    public int pageSize;
    public Data[] data;
}
