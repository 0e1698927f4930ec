package com.jalnetro.market.view.business.analysis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经营分析-入库排行
 * One page of the ranking as the server sends it: total rows, page size and 1-based page number.
 */
public class StockInRankingBean implements Serializable {

    private int total;
    private int pageSize;
    private int pageNumber;
    private List<ContentBean> content;

    public int getTotal() {
        return total;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String name;
        private int num;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }
    }
}
