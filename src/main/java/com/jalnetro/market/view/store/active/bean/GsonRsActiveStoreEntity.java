/*
 * Gson response body for a paged active-store list: data carries the page counters and one page of
 * store records, next to the inherited base format fields.
 */
package com.jalnetro.market.view.store.active.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 活跃门店列表 我的界面
 */

public class GsonRsActiveStoreEntity extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data {

        public int totalPages;
        public int currentPage;
        public int pageSize;
        public int totalRecord;
        public List<RsActiveStoreData> list;


    }
}
