/*
 * Parses the tire insurance list response. Under protection are this month's policy count, the
 * overall count and one page of policies, whose content rows are TireInsuranceDetailBean objects
 * that can be handed on to the detail page.
 */
package com.jalnetro.market.view.tire.insurance.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.util.List;

/**
 * 轮胎保单列表：本月与累计的保单数，和一页保单
 */
public class TireInsuranceListBean extends BaseGsonFormat {

    private ProtectionBean protection;

    public ProtectionBean getProtection() {
        return protection;
    }

    public static class ProtectionBean {
        private int currentMonthNum;
        private int totalNum;
        /**
         * Read from the key datas; it is null if the response leaves it out, so check it before
         * reading the page.
         */
        private DataBean datas;

        public int getCurrentMonthNum() {
            return currentMonthNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public DataBean getDatas() {
            return datas;
        }

        /**
         * 一页保单
         */
        public static class DataBean {
            /**
             * Comparing pageNumber and the rows already held with total tells a caller whether
             * more pages remain.
             */
            private int pageNumber;
            private int pageSize;
            private int total;
            private List<TireInsuranceDetailBean> content;

            public int getPageNumber() {
                return pageNumber;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotal() {
                return total;
            }

            public List<TireInsuranceDetailBean> getContent() {
                return content;
            }
        }
    }
}
