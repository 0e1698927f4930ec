/*
 * Shows one plain text row per name for the area picker. The presenter only lends its activity for
 * inflating rows, and the rows change only when setData replaces the whole list.
 */
package com.jalnetro.market.activity.address.select.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.activity.address.select.presenter.SelectAreaActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the current step (provinces, cities or districts), one row each.
 */
public class SelectAreaAdapter extends BaseAdapter {
    /**
     * Used only for its activity, which supplies the LayoutInflater in getView.
     */
    private final SelectAreaActivityPresenter presenter;
    private final List<String> data = new ArrayList<>();

    public SelectAreaAdapter(SelectAreaActivityPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Copies the names into the adapter's own list, so later changes to the caller's list don't
     * show until the next call; notifyDataSetChanged then redraws the rows.
     */
    public void setData(List<String> names) {
        data.clear();
        data.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the platform's one-line layout, so only its text is set.
        if (convertView == null) {
            convertView = LayoutInflater.from(presenter.getRxAppCompatActivity())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position));
        return convertView;
    }
}
