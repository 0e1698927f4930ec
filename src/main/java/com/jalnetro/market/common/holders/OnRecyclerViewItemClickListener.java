/*
 * Generic click callback that hands over the clicked view, its item and position.
 */
package com.jalnetro.market.common.holders;

import android.view.View;

/**
 * RecyclerView 条目点击回调，item 为被点击位置的数据
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(View view, T item, int position);
}
