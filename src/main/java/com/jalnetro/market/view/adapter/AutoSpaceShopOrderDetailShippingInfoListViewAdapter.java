/*
 * Shows shipment tracking steps, one row per element of the courier response's data array, with
 * each step's time and description text. The response is fixed at construction and must hold a
 * non-null data array, because getCount reads its length directly.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonKuaidi100ResponseBean;

public class AutoSpaceShopOrderDetailShippingInfoListViewAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private GsonKuaidi100ResponseBean json_kuaidi;

    public AutoSpaceShopOrderDetailShippingInfoListViewAdapter(Context c, GsonKuaidi100ResponseBean json_kuaidi) {
        mLayoutInflater = LayoutInflater.from(c);
        this.json_kuaidi = json_kuaidi;
    }

    @Override
    public int getCount() {
        return json_kuaidi.data.length;
    }

    @Override
    public GsonKuaidi100ResponseBean.Data getItem(int i) {
        return json_kuaidi.data[i];
    }

    @Override
    public long getItemId(int i) {
        // Tracking entries have no id of their own, so the position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        GsonKuaidi100ResponseBean.Data item = getItem(i);
        // Views are inflated once with their two text views cached in the tag, so recycled rows
        // only receive new text.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_shipping_info, viewGroup, false);
            holder = new ViewHolder();
            holder.timeTextView = (TextView) view.findViewById(R.id.time_tv);
            holder.infoTextView = (TextView) view.findViewById(R.id.info_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.timeTextView.setText(item.time);
        holder.infoTextView.setText(item.context);

        return view;
    }

    class ViewHolder {
        TextView timeTextView;
        TextView infoTextView;

    }
}
