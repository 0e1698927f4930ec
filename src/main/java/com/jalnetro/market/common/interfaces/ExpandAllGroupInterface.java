package com.jalnetro.market.common.interfaces;

/**
 * 分组列表的数据载入后，由页面展开全部分组
 */
public interface ExpandAllGroupInterface<T> {
    void expandAllGroup(T adapter);
}
