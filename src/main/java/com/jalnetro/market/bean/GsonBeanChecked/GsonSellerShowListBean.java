/*
 * Holds one page of seller-show entries inside Data, with the paging counters kept beside the list
 * rather than on the outer bean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonSellerShowListBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data {
        public int currentPage;
        public int pageSize;
        public int totalRecord;
        public int totalPages;
        public GsonUniversalSellerShowListDataBean[] list;

    }
}
