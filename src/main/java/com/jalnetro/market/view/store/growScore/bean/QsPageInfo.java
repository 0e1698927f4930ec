package com.jalnetro.market.view.store.growScore.bean;

/**
 * 分页请求参数: 1-based page number and page size.
 */
public class QsPageInfo {
    public int pageNumber;
    public int pageSize;
}
