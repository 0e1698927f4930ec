/*
 * Shows a list of tire model strings and gives the entry equal to the current selection the
 * selected color, and all others the default color. Both colors are resolved once in the
 * constructor. setData swaps the list and the selection together before notifying the list to
 * redraw.
 */
package com.jalnetro.market.view.show.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.show.controller.SellerShowListController;

import java.util.List;

/**
 * 轮胎型号选择界面的适配器
 */

public class SellerShowListSelectTireModelAdapter extends BaseAdapter {

    private SellerShowListController mController;
    private List<String> values;
    private String nowSelectedString;
    private LayoutInflater mLayoutInflater;
    private int defaultColor;
    private int selectedColor;

    public SellerShowListSelectTireModelAdapter(SellerShowListController mController) {
        if (mController == null) {
            return;
        }

        this.mController = mController;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.defaultColor = mController.getResources().getColor(R.color.app_text_color_333333);
        this.selectedColor = mController.getResources().getColor(R.color.app_text_color_fd8a19);
    }

    /**
     * 设置Adapter中需要的数据，调用此方法完成adapter数据的改变
     */
    public void setData(List<String> values, String nowSelectedString) {
        // The selection is stored alongside the list so that one refresh repaints both the new
        // entries and the highlight.
        this.values = values;
        this.nowSelectedString = nowSelectedString;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setData call values is null, so the list shows no rows.
        return values == null ? 0 : values.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // 获取适配器需要的viewholder
        if (convertView == null) {
            // Inflation happens only when no recycled row is passed in; otherwise the holder is
            // taken back from the view tag set here.
            convertView = mLayoutInflater.inflate(
                    R.layout.item_universal_seller_show_tire_model, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置控件的状态、数值
        String nowString = getItem(position);
        viewHolder.mTextView.setText(nowString);
        // equals is called on the row string, so a null selection matches nothing. Both branches
        // set a color, so a recycled row keeps no stale highlight.
        if (nowString.equals(nowSelectedString)) {
            viewHolder.mTextView.setTextColor(selectedColor);
        } else {
            viewHolder.mTextView.setTextColor(defaultColor);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView mTextView;

        public void initView(View convertView) {
            mTextView = convertView.findViewById(R.id.textView);
        }
    }

}
