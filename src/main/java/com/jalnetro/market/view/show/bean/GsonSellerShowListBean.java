/*
 * Gson response for one page of seller-show posts: data holds that page's items plus the paging
 * fields currentPage, totalPages, totalRecord and pageSize as sent by the server.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonSellerShowListBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public List<GsonUniversalSellerShowListDataBean> list;

        public int currentPage;

        public int totalPages;

        public int totalRecord;

        public int pageSize;
    }
}
