/*
 * Shows a list of date choices as text rows and colours the row whose text equals the date given
 * at construction in the highlight colour, and every other row in the normal text colour.
 */
package com.jalnetro.market.view.tire.storage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;

import java.util.List;

public class TireRecordTimeConditionAdapter extends BaseListAdapter<String> {
    /**
     * Compared by exact string equality with each item, so the format must match the items for a
     * row to be highlighted.
     */
    String selectedDate;

    public TireRecordTimeConditionAdapter(Context cxt, List<String> data, String date) {
        super(cxt, data, R.layout.item_popupwindow_tire_time_condition);
        this.selectedDate = date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled through a ViewHolder kept in the row's tag, and the colour is set on
        // every bind so a reused row does not keep the previous highlight.
        String item = getItem(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflateLayout();
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item);
        if (selectedDate.equals(item)) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;

        public void initView(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_condition_name);
        }
    }

}
