/*
 * Generic ListView adapter over a list and a row layout given at construction. Subclasses provide
 * getView and can call inflateLayout for new rows. updateListView replaces the contents in place,
 * and removeItem drops one row, each followed by a view refresh.
 */
package com.jalnetro.market.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final static String TAG = "BaseAdapter";
    protected Context mContext;
    private List<T> mList;
    private int mLayout;

    /**
     * The list is kept by reference, so the caller's later changes show after UpdateView.
     */
    public BaseListAdapter(Context context, List<T> list, int layout) {
        mContext = context;
        mList = list;
        mLayout = layout;
    }

    public void updateListView(List<T> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            // When the caller passes the adapter's own list, it is copied first; otherwise clear()
            // would empty it and addAll would add nothing.
            if (list == mList) {
                list = new ArrayList<>(list);
            }
            mList.clear();
        }
        // A null argument leaves the list empty.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void UpdateView() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public abstract View getView(int position, View contentView, ViewGroup parent);

    public void removeItem(int position) {
        // Positions at or past the end are ignored, but the view is still refreshed.
        if (mList != null && mList.size() > position) {
            mList.remove(position);
        }
        notifyDataSetChanged();
    }

    public View inflateLayout() {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        return LayoutInflater.from(mContext).inflate(mLayout, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the internal list itself, so changes to it need UpdateView to show.
     */
    public List<T> getList() {
        return mList;
    }
}
