/*
 * Base adapter for lists loaded page by page. It keeps entries in dataListArray together with
 * flags for end of list and prompt state, and clear() resets these for a new search. Subclasses
 * map positions to entries and to the items the list shows.
 */
package com.jalnetro.market.view.base.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppendableLoadListAdapter<T, S> extends BaseAdapter {
    protected int count;
    protected List<T> dataListArray;

    protected boolean isEndOfList;
    protected boolean isPrompted;
    protected boolean isLoading;


    public BaseAppendableLoadListAdapter() {
        // The constructor calls clear, so dataListArray is non-null from the start.
        clear();
    }

    /**
     * 将已有的搜索结果的变量复位
     */
    public void clear() {
        count = 0;
        if (dataListArray == null)
            dataListArray = new ArrayList<>();
        else
            dataListArray.clear();
        dataListArray.clear();
        isPrompted = false;
        isEndOfList = false;
        // Tells the list view to redraw the now-empty data.
        notifyDataSetChanged();
    }

    /**
     * The value is the entry count plus one, e.g. 20 entries give 21, and an empty or missing list
     * gives 1.
     */
    public int getNextPage() {
        if (dataListArray == null) {
            dataListArray = new ArrayList<>();
            return 1;
        } else
            return dataListArray.size() + 1;
    }

    protected abstract T getEntry(int position);

    @Override
    public abstract S getItem(int position);

    public boolean getIsEnd() {
        return isEndOfList;
    }

}
