/*
 * Holds the business-data response as a tree of plain objects. The top level groups protection,
 * store-show, stock-in and stock-out summaries, two ranking objects and two lists of per-tireRim
 * counts. BusinessDataFragmentController builds its request with this class as the target type and
 * keeps the result in the fragment. BusinessDataFragment saves and restores that result through a
 * Bundle with putSerializable, which is why the outer class and each nested class here implement
 * Serializable. Every type is only fields with getters and setters, and nothing validates or
 * derives values.
 */
package com.jalnetro.market.view.business.analysis.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 经营分析-经营数据 数据返回模型
 */
public class BusinessDataBean extends BaseGsonFormat implements Serializable {

    /**
     * Each object field starts as null and stays null unless a setter fills it, so readers must
     * check each one. The fragment only checks that the whole bean is non-null.
     */
    private ProtectionBean protection;
    private StoreShowBean storeShow;
    /**
     * Uses the same ranking types as RankingListBean, so a change to either type affects both
     * responses.
     */
    private StockInRankingBean stockInRanking;
    private StockOutRankingBean stockOutRanking;
    private StockInBean stockIn;
    private StockOutBean stockOut;
    /**
     * The list getters return the stored list itself and the setters keep the caller's list. A
     * change made through either reference is seen by the other.
     */
    private List<TireRimStockInBean> tireRimStockIn;
    private List<TireRimStockOutBean> tireRimStockOut;

    public StockInBean getStockIn() {
        return stockIn;
    }

    public void setStockIn(StockInBean stockIn) {
        this.stockIn = stockIn;
    }

    public StockOutBean getStockOut() {
        return stockOut;
    }

    public void setStockOut(StockOutBean stockOut) {
        this.stockOut = stockOut;
    }

    public ProtectionBean getProtection() {
        return protection;
    }

    public void setProtection(ProtectionBean protection) {
        this.protection = protection;
    }

    public StoreShowBean getStoreShow() {
        return storeShow;
    }

    public void setStoreShow(StoreShowBean storeShow) {
        this.storeShow = storeShow;
    }

    public StockInRankingBean getStockInRanking() {
        return stockInRanking;
    }

    public void setStockInRanking(StockInRankingBean stockInRanking) {
        this.stockInRanking = stockInRanking;
    }

    public StockOutRankingBean getStockOutRanking() {
        return stockOutRanking;
    }

    public void setStockOutRanking(StockOutRankingBean stockOutRanking) {
        this.stockOutRanking = stockOutRanking;
    }

    public List<TireRimStockInBean> getTireRimStockIn() {
        return tireRimStockIn;
    }

    public void setTireRimStockIn(List<TireRimStockInBean> tireRimStockIn) {
        this.tireRimStockIn = tireRimStockIn;
    }

    public List<TireRimStockOutBean> getTireRimStockOut() {
        return tireRimStockOut;
    }

    public void setTireRimStockOut(List<TireRimStockOutBean> tireRimStockOut) {
        this.tireRimStockOut = tireRimStockOut;
    }

    /**
     * ProtectionBean and StoreShowBean have the same four int fields but are separate types, so
     * neither can be assigned to the other. Because the fields are int rather than Integer, a
     * field that was never set reads as 0, and a zero count looks the same as an absent one.
     */
    public static class ProtectionBean implements Serializable {

        private int year;
        private int totalNum;
        private int currentMonth;
        private int currentMonthNum;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getCurrentMonth() {
            return currentMonth;
        }

        public void setCurrentMonth(int currentMonth) {
            this.currentMonth = currentMonth;
        }

        public int getCurrentMonthNum() {
            return currentMonthNum;
        }

        public void setCurrentMonthNum(int currentMonthNum) {
            this.currentMonthNum = currentMonthNum;
        }
    }

    public static class StoreShowBean implements Serializable {

        private int year;
        private int totalNum;
        private int currentMonth;
        private int currentMonthNum;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getCurrentMonth() {
            return currentMonth;
        }

        public void setCurrentMonth(int currentMonth) {
            this.currentMonth = currentMonth;
        }

        public int getCurrentMonthNum() {
            return currentMonthNum;
        }

        public void setCurrentMonthNum(int currentMonthNum) {
            this.currentMonthNum = currentMonthNum;
        }
    }

    /**
     * StockInBean's nested DataBean has the same simple name as StockOutBean's. Code that uses
     * both must write StockInBean.DataBean and StockOutBean.DataBean, because importing both
     * simple names in one file does not compile.
     */
    public static class StockInBean implements Serializable {

        private int year;
        private int totalNum;
        private int currentMonth;
        private int currentMonthNum;
        /**
         * Null until set, so an empty list and a null one are different cases for whoever iterates
         * it.
         */
        private List<DataBean> datas;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getCurrentMonth() {
            return currentMonth;
        }

        public void setCurrentMonth(int currentMonth) {
            this.currentMonth = currentMonth;
        }

        public int getCurrentMonthNum() {
            return currentMonthNum;
        }

        public void setCurrentMonthNum(int currentMonthNum) {
            this.currentMonthNum = currentMonthNum;
        }

        public List<DataBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DataBean> datas) {
            this.datas = datas;
        }

        /**
         * One row per month, with totalInNum, validInNum and taskNum as separate counts. Nothing
         * here ties validInNum to totalInNum, so no order between them is enforced.
         */
        public static class DataBean implements Serializable {

            private int month;
            private int totalInNum;
            private int validInNum;
            private int taskNum;

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getTotalInNum() {
                return totalInNum;
            }

            public void setTotalInNum(int totalInNum) {
                this.totalInNum = totalInNum;
            }

            public int getValidInNum() {
                return validInNum;
            }

            public void setValidInNum(int validInNum) {
                this.validInNum = validInNum;
            }

            public int getTaskNum() {
                return taskNum;
            }

            public void setTaskNum(int taskNum) {
                this.taskNum = taskNum;
            }
        }
    }

    /**
     * Repeats StockInBean's four summary fields; only the element type of datas differs.
     */
    public static class StockOutBean implements Serializable {

        private int year;
        private int totalNum;
        private int currentMonth;
        private int currentMonthNum;
        private List<DataBean> datas;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getCurrentMonth() {
            return currentMonth;
        }

        public void setCurrentMonth(int currentMonth) {
            this.currentMonth = currentMonth;
        }

        public int getCurrentMonthNum() {
            return currentMonthNum;
        }

        public void setCurrentMonthNum(int currentMonthNum) {
            this.currentMonthNum = currentMonthNum;
        }

        public List<DataBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DataBean> datas) {
            this.datas = datas;
        }

        /**
         * Stock-out rows carry only month and outNum, so this type shares just the month field
         * with StockInBean.DataBean.
         */
        public static class DataBean implements Serializable {

            private int month;
            private int outNum;

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getOutNum() {
                return outNum;
            }

            public void setOutNum(int outNum) {
                this.outNum = outNum;
            }
        }
    }

    /**
     * TireRimStockOutBean and TireRimStockInBean have the same fields but are distinct types, so a
     * list of one cannot be passed where the other is expected. tireRim may be null, while num
     * reads 0 if unset.
     */
    public static class TireRimStockOutBean implements Serializable {

        private String tireRim;
        private int num;

        public String getTireRim() {
            return tireRim;
        }

        public void setTireRim(String tireRim) {
            this.tireRim = tireRim;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class TireRimStockInBean implements Serializable {

        private String tireRim;
        private int num;

        public String getTireRim() {
            return tireRim;
        }

        public void setTireRim(String tireRim) {
            this.tireRim = tireRim;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
