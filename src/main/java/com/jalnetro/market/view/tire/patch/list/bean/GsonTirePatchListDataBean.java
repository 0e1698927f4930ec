/*
 * Gson response envelope for one page of the tire patch list; data carries the paging counters and
 * that page's item beans.
 */
package com.jalnetro.market.view.tire.patch.list.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTirePatchListDataBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public int totalPages; //总页数
        public int currentPage;
        public int totalRecord;
        public int pageSize;
        /**
         * The entries of the current page only.
         */
        public List<GsonTirePatchItemBean> list;
    }
}
