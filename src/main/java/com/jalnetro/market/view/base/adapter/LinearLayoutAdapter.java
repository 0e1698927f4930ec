/*
 * Copies an adapter's rows into a LinearLayout as fixed child views, optionally separated by
 * divider views. Nothing is recycled or updated, so the setters take effect only on the next
 * initView.
 */
package com.jalnetro.market.view.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays the rows of a list adapter into a LinearLayout (for lists inside a scroll view), with an
 * optional divider view between rows. initView() rebuilds the rows from the adapter.
 */
public class LinearLayoutAdapter {
    private final Context mContext;
    private final LinearLayout mLayout;
    private final BaseAdapter mAdapter;
    private boolean mShowDivider = true;
    private int mDividerColor = Color.parseColor("#e5e5e5");
    /**
     * Height in pixels, since LayoutParams takes pixels: the default is a 1 px line.
     */
    private int mDividerHeight = 1;

    public LinearLayoutAdapter(Context context, LinearLayout layout, BaseAdapter adapter) {
        mContext = context;
        mLayout = layout;
        mAdapter = adapter;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void initView() {
        // Clearing first makes repeated calls rebuild instead of appending; the adapter is not
        // observed, so initView must be called again after its data changes.
        mLayout.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A divider goes before every row but the first: 3 rows give 3 row views plus 2
            // dividers.
            if (i > 0 && mShowDivider) {
                View divider = new View(mContext);
                divider.setBackgroundColor(mDividerColor);
                mLayout.addView(divider, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, mDividerHeight));
            }
            // No convertView is passed, so getView creates each row anew.
            mLayout.addView(mAdapter.getView(i, null, mLayout));
        }
    }
}
