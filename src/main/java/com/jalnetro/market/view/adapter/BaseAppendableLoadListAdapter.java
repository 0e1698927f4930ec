/*
 * Abstract base for paged list adapters that append loaded rows to dataListArray; subclasses map
 * raw entries of type T to business items of type S through getEntry and getItem. The constructor
 * runs clear(), so the list exists from construction on.
 */
package com.jalnetro.market.view.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppendableLoadListAdapter<T, S> extends BaseAdapter {
    protected int count;
    protected List<T> dataListArray;
    protected boolean isLoading;
    protected boolean isPrompted;
    protected boolean isEndOfList;

    public BaseAppendableLoadListAdapter() {
        clear();
    }

    /**
     * 清空数据
     */
    public void clear() {
        // isLoading is left unchanged; only count, the list and the prompt and end flags are
        // reset.
        this.count = 0;
        if (dataListArray == null) {
            dataListArray = new ArrayList<T>();
        } else {
            dataListArray.clear();
        }
        dataListArray.clear();
        isPrompted = false;
        this.isEndOfList = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the list size plus one, so 20 loaded entries give 21.
     */
    public int getNextPage() {
        if (dataListArray == null) {
            dataListArray = new ArrayList<T>();
            return 1;
        }
        return dataListArray.size() + 1;
    }

    /**
     * 是否显示到了列表底部
     */
    public boolean getIsEnd() {
        return this.isEndOfList;
    }


    /**
     * 获取dataListArray里的指定位置的数据model
     */
    protected abstract T getEntry(int position);

    /**
     * 获取业务数据model
     */
    @Override
    public abstract S getItem(int position);
}
