/*
 * Holds one page of car models, each with an id, sn, names and a tires String. The paging counters
 * sit on the outer bean, and the array is named items.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireAdaptionCarModelInfoDataBean extends BaseGsonFormat {
    public int total;
    public int totalPage;
    public int pageNumber;
    public int pageSize;
    public class Data {
        public int id;
        public String sn;
        public String name;
        public String fullName;
        public String tires;
    }

    public Data[] items;

}
