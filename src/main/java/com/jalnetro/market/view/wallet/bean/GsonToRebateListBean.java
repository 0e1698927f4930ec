/*
 * Paged rebate history: paging counts, rebate totals as doubles rather than strings, a time type,
 * and rows that each carry a double rebate amount.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonToRebateListBean extends BaseGsonFormat {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int totalPage;
    public double to_rebate;
    public double estimate_rebate;
    public String timeType;

    public Data[] data;

    public class Data {
        public String quantity;
        public String name;
        public String date;
        public double rebate;
    }
}
