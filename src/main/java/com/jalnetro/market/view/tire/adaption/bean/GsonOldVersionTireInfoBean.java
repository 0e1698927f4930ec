/*
 * One page of a paged tire listing: counters plus items with id, image, name, sn, price and buy
 * count.
 */
package com.jalnetro.market.view.tire.adaption.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonOldVersionTireInfoBean extends BaseGsonFormat implements Serializable{

    public int total;
    public int pageSize;
    public int page;
    public int pageNumber;
    public Data[] data;


    public class Data implements Serializable{
        public int id;
        public String image;
        public String fullname;
        public String sn;
        /**
         * Boxed, so these two can be null.
         */
        public Double price;
        public Integer buyCount;
    }
}
