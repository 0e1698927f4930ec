/*
 * Shows plain code strings in a list or grid, one TextView row per string, taken from the list
 * passed to setCodeList. Each setCodeList call replaces the stored reference and calls
 * notifyDataSetChanged, so the view reads getCount and getView again. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag and inflates the layout only when no row is passed
 * in. Each row of MotorScanInListAdapter owns one instance to list a packet's sub-codes.
 */
package com.jalnetro.market.activity.scan.motorstorage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import java.util.List;

public class MotorPackageCodeAdapter extends BaseAdapter {

    private List<String> codeList;

    private LayoutInflater mLayoutInflater;

    private Context context;

    public MotorPackageCodeAdapter(Context ma) {
        this.context = ma;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public String getItem(int position) {
        // A null list, and entries that StringUtils.isEmpty accepts, both come back as an empty
        // string, so setText never receives null from here.
        if (codeList == null || StringUtils.isEmpty(codeList.get(position))) {
            return "";
        }
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String orignCode = getItem(position);

        /*--------------- view holder ------------------------*/
        ViewHolder holder;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_motor_scan_in_package_code, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(orignCode);
        return convertView;
    }

    class ViewHolder {
        TextView tv;

        void initView(View view) {
            tv = (TextView) view.findViewById(R.id.tv_package_code);
        }
    }
}
