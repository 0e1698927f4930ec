/*
 * Response model for a paged list of hot news: page size, totals, page number and page count, plus
 * a list of articles. Each article has an id, a type, an image, a title, a creation date, and both
 * a link address and a detail URL alongside an isOutChain flag.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonMainHomeHotNewsDataBean extends BaseGsonFormat implements Serializable {
    public int pageSize;
    public int total;
    public int totalCount;
    public int pageNumber;
    public int totalPages;
    public List<Data> data;

    public class Data implements Serializable {
        public boolean isOutChain;
        public String articleId;
        public int type;
        public String image;
        public String title;
        public String createDate;
        public String linkAddress;
        public String detailUrl;
    }
}
