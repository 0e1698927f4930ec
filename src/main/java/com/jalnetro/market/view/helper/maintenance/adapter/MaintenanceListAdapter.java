/*
 * Shows a list of maintenance groups, each row with a type icon, the group name and a text block
 * of the group's part names. getView reuses row views through a ViewHolder stored as the view's
 * tag, so child views are looked up only when a row is inflated. getDetailText builds the text
 * block from the screen width: one part per line on screens narrower than 320dp, otherwise two per
 * line, padded with full-width spaces so the columns line up. The Context must be an Activity,
 * because getDetailText casts it to read the screen width.
 */
package com.jalnetro.market.view.helper.maintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.helper.maintenance.bean.GsonQueryMaintainedBean;
import com.jalnetro.market.view.helper.maintenance.bean.MaintainedGroup;

import java.util.ArrayList;
import java.util.List;

/***
 * 车辆保养页面适配器
 */

public class MaintenanceListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty default with the caller's list. The adapter keeps that
     * same reference, so changes to it show after notifyDataSetChanged.
     */
    private List<MaintainedGroup> lists = new ArrayList<>();

    public MaintenanceListAdapter(Context context, List<MaintainedGroup> lists) {
        mContext = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public MaintainedGroup getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintainedGroup item = getItem(position);
        ViewHolder holder;
        // Inflation and the findViewById calls happen only for a new row view. A recycled view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintenance_program, null);

            holder = new ViewHolder();
            holder.itemTypeImageView = (ImageView) convertView
                    .findViewById(R.id.item_type_tv);
            holder.itemTitleTextView = (TextView) convertView
                    .findViewById(R.id.item_title_tv);
            holder.itemDetailTextView = (TextView) convertView
                    .findViewById(R.id.item_detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemTitleTextView.setText(item.name);
        // The type is matched case-insensitively. A type other than check, change or depth leaves
        // the icon untouched, so a recycled row keeps the icon it had before.
        switch (item.type.toLowerCase()) {
            case "check":
                holder.itemTypeImageView
                        .setImageResource(R.drawable.maintenance_plan_list_project_icon);
                break;

            case "change":
                holder.itemTypeImageView
                        .setImageResource(R.drawable.maintenance_plan_list_parts_icon);
                break;

            case "depth":
                holder.itemTypeImageView
                        .setImageResource(R.drawable.maintenance_plan_list_depth_icon);
                break;
        }
        holder.itemDetailTextView.setText(getDetailText(item));
        return convertView;
    }

    private class ViewHolder {
        ImageView itemTypeImageView;
        TextView itemTitleTextView;
        TextView itemDetailTextView;
    }

    private String getDetailText(MaintainedGroup item) {
        String result = "";
        // The screen width in pixels is converted to dp. The cast is why mContext has to be an
        // Activity.
        int deviceWidthDp = (int) DensityUtils.px2dp(mContext, DensityUtils.getXPixels((Activity) mContext));
        //屏幕宽度小于320dp时每行只展示一个配件，否则每行展示两个
        if (deviceWidthDp < 320) {
            // Each part name is prefixed with a newline, and substring(1) then drops the first
            // one. For example, parts A and B give "\nA\nB", which becomes "A\nB".
            for (GsonQueryMaintainedBean.Data data : item.datas) {
                result += "\n" + data.fitting;
            }
            return result.substring(1);
        }
        // An even index starts a new line and is padded to 10 characters. An odd index is appended
        // to that line, padded to 8. For example, three two-character names give name1 plus 8 pad,
        // name2 plus 6 pad, then name3 plus 8 pad on a second line.
        for (int i = 0; i < item.datas.size(); i++) {
            if (i % 2 == 0)
                result += "\n" + formatStr(item.datas.get(i).fitting, 10);
            else
                result += formatStr(item.datas.get(i).fitting, 8);
        }
        String returnStr = result.substring(1);
        LogUtils.e(returnStr);
        return returnStr;
    }

    //如果长度小于指定的长度，那么将中文的空格补全
    public String formatStr(String str, int length) {
        if (str.length() == length)
            return str;
        if (str.length() > length)
            return str.substring(0, length);
        int padCount = length - str.length();
        for (int i = 0; i < padCount; i++) {
            str += "　";
        }
        return str;
    }
}
