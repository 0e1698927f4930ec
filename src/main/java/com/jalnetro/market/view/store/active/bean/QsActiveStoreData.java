package com.jalnetro.market.view.store.active.bean;

/**
 * 门店活动列表 请求参数: the 1-based page to fetch.
 */
public class QsActiveStoreData {
    public int currentPage;
}
