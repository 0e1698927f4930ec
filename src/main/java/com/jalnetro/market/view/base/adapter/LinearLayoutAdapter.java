package com.jalnetro.market.view.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把 Adapter 的每一项依次加入 LinearLayout（用于嵌在滚动页面里的短列表），可在项之间加分隔线。
 */
public class LinearLayoutAdapter {
    private final Context mContext;
    private final LinearLayout mLinearLayout;
    private final BaseAdapter mAdapter;
    private boolean showDivider;
    private int dividerHeight = 1;
    private int dividerColor = Color.TRANSPARENT;

    public LinearLayoutAdapter(Context context, LinearLayout linearLayout, BaseAdapter adapter) {
        this.mContext = context;
        this.mLinearLayout = linearLayout;
        this.mAdapter = adapter;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void initView() {
        mLinearLayout.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (showDivider && i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(dividerColor);
                mLinearLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            }
            mLinearLayout.addView(mAdapter.getView(i, null, mLinearLayout));
        }
    }
}
