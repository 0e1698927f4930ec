/*
 * Paged point history: page number, size, total and page count, two point totals held as strings,
 * a time type, and rows whose point is an int.
 */
package com.jalnetro.market.view.wallet.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonToPointListBean extends BaseGsonFormat {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int totalPage;
    public String to_point;
    public String estimate_point;
    public String timeType;

    public Data[] data;

    public class Data {
        public String quantity;
        public String name;
        public String date;
        public int point;
    }
}
