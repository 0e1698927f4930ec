/*
 * Holds one page of purchasable tires. buyCount is boxed, so null marks it as absent. page and
 * pageNumber are kept as separate counters.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTirePurchaseListBean extends BaseGsonFormat {
    public class Data {
        public Integer buyCount;
        public String sn;
        public String image;
        public String fullname;
        public int id;
        public String tireWARStr;
        public String figure;
    }

    public int pageSize;
    public int pageNumber;
    public int total;
    public int page;
    public Data[] data;
}
