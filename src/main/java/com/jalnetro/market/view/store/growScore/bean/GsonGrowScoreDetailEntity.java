/*
 * Paged response for score change records: data carries the records in list alongside the total
 * record count, page count, current page and page size.
 */
package com.jalnetro.market.view.store.growScore.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonGrowScoreDetailEntity extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public int totalRecord;
        public int totalPages;
        public int currentPage;
        public int pageSize;
        public List<GrowScoreDetailData> list;
    }
}
