/*
 * Adapts the tracking entries of a courier query response to a ListView, one row per entry showing
 * its time and its description text. The response is fixed when the adapter is built. Rows are
 * inflated only when the list offers no recycled view, and their two text views are kept in a
 * ViewHolder tag.
 */
package com.jalnetro.market.view.shop.order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.shop.detail.bean.GsonKuaidi100ResponseBean;

public class AutoSpaceShopOrderDetailShippingInfoListViewAdapter extends BaseAdapter {

    private GsonKuaidi100ResponseBean json_kuaidi;
    private LayoutInflater mLayoutInflater;

    public AutoSpaceShopOrderDetailShippingInfoListViewAdapter(Context c, GsonKuaidi100ResponseBean response) {

        mLayoutInflater = LayoutInflater.from(c);
        this.json_kuaidi = response;
    }

    /**
     * Reads the data array directly, so the response and its data array must both be non-null
     * whenever the list asks for a count.
     */
    public int getCount() {
        return this.json_kuaidi.data.length;
    }

    public GsonKuaidi100ResponseBean.Data getItem(int position) {
        return this.json_kuaidi.data[position];
    }

    /**
     * Row ids are simply positions, since the tracking entries carry no id used here.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        GsonKuaidi100ResponseBean.Data item = this.getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shipping_info, parent, false);
            holder = new ViewHolder();
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.infoTextView = (TextView) convertView.findViewById(R.id.info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.timeTextView.setText(item.time);
        holder.infoTextView.setText(item.context);

        return convertView;
    }

    class ViewHolder {
        TextView timeTextView;
        TextView infoTextView;
    }
}
