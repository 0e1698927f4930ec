/*
 * Holds one page of the detail for one specification: BaoyouReportDetailBean carries the paging
 * counts and a list of rows, each a name with a count.
 */
package com.jalnetro.market.view.business.analysis.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 经营分析-保有数据明细 数据返回模型: one page of the products held under one specification.
 */
public class HoldingDialogDataBean extends BaseGsonFormat implements Serializable {

    private BaoyouReportDetailBean baoyouReportDetail;

    public BaoyouReportDetailBean getBaoyouReportDetail() {
        return baoyouReportDetail;
    }

    /**
     * Serializable like its outer bean, since serializing the outer bean also serializes this
     * field.
     */
    public static class BaoyouReportDetailBean implements Serializable {

        private int total;
        private int pageSize;
        private int pageNumber;
        private List<ContentBean> content;

        public int getTotal() {
            return total;
        }

        /**
         * Only pageSize has a setter, and it has no getter.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Each row pairs a name with its count.
         */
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
}
