/*
 * Holds only the stock-in and stock-out ranking objects, using the same two types that
 * BusinessDataBean carries. Code that reads a ranking from one bean can read it from the other.
 * Both fields are null until set.
 */
package com.jalnetro.market.view.business.analysis.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 经营分析-排行 数据返回模型
 */
public class RankingListBean extends BaseGsonFormat implements Serializable{

    private StockInRankingBean stockInRanking;
    private StockOutRankingBean stockOutRanking;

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
}
