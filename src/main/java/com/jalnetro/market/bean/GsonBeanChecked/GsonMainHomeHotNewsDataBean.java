/*
 * Paged news response with the paging counters at top level, beside a data array of entries
 * holding image, date, link, title, ids and detail url.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonMainHomeHotNewsDataBean extends BaseGsonFormat{
    /**
     * code : 1
     * message :
     * totalCount : 5
     * pageNumber : 1
     * pageSize : 10
     * totalPages : 1
     * total : 5
     */

    public int totalCount;
    public int pageNumber;
    public int pageSize;
    public int totalPages;
    public int total;
    public Data[] data;
    /**
     * createDate : 1463110418000
     * title : 嗯啊嗯
     * articleId : 78
     * detailUrl : /100/article/detail/82.jhtml
     */


    public class Data implements Serializable {
        public String image;
        /**
         * createDate is a String, so a numeric JSON value such as the epoch milliseconds in the
         * sample is read as its digit text. Formatting is left to the caller.
         */
        public String createDate;
        public String linkAddress;
        public String title;
        public String articleId;
        /**
         * Primitive boolean, so an absent isOutChain reads as false.
         */
        public boolean isOutChain;
        public String detailUrl;
    }
}
