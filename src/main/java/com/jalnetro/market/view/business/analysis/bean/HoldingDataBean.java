/*
 * Holds one page of the holding report: the response wraps a BaoyouReportBean with paging counts
 * and a list of ContentBean rows, one per specification, each with its holding count and percent
 * and its in count and percent.
 */
package com.jalnetro.market.view.business.analysis.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 经营分析-保有数据 数据返回模型: one page of the per-specification holding report.
 */
public class HoldingDataBean extends BaseGsonFormat implements Serializable {

    private BaoyouReportBean baoyouReport;

    public BaoyouReportBean getBaoyouReport() {
        return baoyouReport;
    }

    /**
     * The nested types implement Serializable too; Java serialization of the outer bean fails with
     * NotSerializableException if any object it reaches is not serializable.
     */
    public static class BaoyouReportBean implements Serializable {

        private int total;
        private int pageSize;
        private int pageNumber;
        private List<ContentBean> content;

        public int getTotal() {
            return total;
        }

        /**
         * pageSize can be set but has no getter, so callers only write it.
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

        public static class ContentBean implements Serializable {

            private String specification;
            private int baoyouNum;
            /**
             * Percents are held as strings while counts are ints, so arithmetic on a percent needs
             * parsing first.
             */
            private String baoyouPercent;
            private int inNum;
            private String inPercent;

            public String getSpecification() {
                return specification;
            }

            public int getBaoyouNum() {
                return baoyouNum;
            }

            public String getBaoyouPercent() {
                return baoyouPercent;
            }

            public int getInNum() {
                return inNum;
            }

            public String getInPercent() {
                return inPercent;
            }
        }
    }
}
