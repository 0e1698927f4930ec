/*
 * Shows one text row per time-condition label in a popup list. The label equal to selectedDate is
 * drawn in the highlight color and every other label in the normal color. BaseListAdapter provides
 * the item access and the inflation of the row layout.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;

import java.util.List;

public class TireRecordTimeConditionAdapter extends BaseListAdapter<String> {
    /**
     * Fixed when the adapter is built; labels are matched to it by exact string equality.
     */
    String selectedDate;

    public TireRecordTimeConditionAdapter(Context context, List<String> list, String selectedDate) {
        super(context, list, R.layout.item_popupwindow_tire_time_condition);
        this.selectedDate = selectedDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflateLayout();
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvName.setText(item);
        // Both branches set a color, because a recycled row can still carry the highlight from the
        // label it showed before.
        if (selectedDate.equals(item)) {
            mHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            mHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;

        public void initView(View mView) {
            tvName = mView.findViewById(R.id.tv_condition_name);
        }
    }
}
