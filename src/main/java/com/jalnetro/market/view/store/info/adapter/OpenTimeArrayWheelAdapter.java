/*
 * Wheel picker adapter for opening time entries. Each row is built in code rather than inflated: a
 * horizontal LinearLayout 45dp tall holding one centred, single-line, black TextView that shows
 * the entry's time string. The holder is kept as the row's tag for reuse. getPosition goes the
 * other way, mapping a time string back to its entry's id; it reads mList, which this class
 * inherits and never assigns itself.
 */
package com.jalnetro.market.view.store.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.store.info.bean.StoreOpenTimeBean;

public class OpenTimeArrayWheelAdapter extends BaseWheelAdapter<StoreOpenTimeBean> {

    private Context mContext = null;

    public OpenTimeArrayWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, WheelUtils.dip2px(mContext, 45));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(20, 20, 20, 20);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(params);
            convertView = layout;
            TextView tv = new TextView(mContext);
            tv.setTag(101);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            layout.addView(tv,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            holder.tv = tv;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The time text is rebound on every call, so recycled rows always show the entry at this
        // position.
        holder.tv.setText(mList.get(position).time);
        return convertView;
    }

    /**
     * Returns the matching entry's id field, not its index in the list. If an entry with id 3 has
     * time "09:00", getPosition("09:00") returns 3 wherever that entry sits. A null argument is
     * compared as an empty string, and the first match wins when times repeat.
     */
    public int getPosition(String string) {
        if (WheelUtils.isEmpty(mList)) {
            // An empty list, or no match below, gives -1.
            return -1;
        }
        for (StoreOpenTimeBean item : mList) {
            if (StringUtils.nullStrToEmpty(string).equals(item.time)){
                return item.id;
            }
        }
        return -1;
    }
    class ViewHolder {
        TextView tv;
    }
}
