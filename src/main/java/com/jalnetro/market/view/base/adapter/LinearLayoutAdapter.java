package com.jalnetro.market.view.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows the rows of a list adapter inside a LinearLayout (for short lists that sit in a scrolling
 * page): initView adds one view per adapter row, in order.
 */
public class LinearLayoutAdapter {

    private final LinearLayout mLinearLayout;
    private final BaseAdapter mAdapter;

    public LinearLayoutAdapter(Context context, LinearLayout linearLayout, BaseAdapter adapter) {
        this.mLinearLayout = linearLayout;
        this.mAdapter = adapter;
    }

    public void initView() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, mLinearLayout);
            mLinearLayout.addView(view);
        }
    }
}
