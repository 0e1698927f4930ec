/*
 * Base list adapter for claimable rebate records that binds each GsonToRebateListBean.Data into
 * the shared item_integral_rebate row layout. Subclasses supply the rows through getItem, keep
 * count up to date, and implement getEntry and refreshData. The controller must be non-null,
 * because its request queue is read in the constructor and kept for subclasses.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonToRebateListBean;
import com.jalnetro.market.controller.WillRebateListController;

/**
 * 可领取返利
 */
public abstract class WillRebateAdapter extends BaseAdapter {
    private final static String TAG = WillRebateAdapter.class.getSimpleName();
    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    private GsonToRebateListBean messageList = null;
    protected WillRebateListController controller;
    protected RequestQueue mRequestQueue;

    /**
     * Row count that getCount reports; subclasses must keep it in step with what getItem can
     * return, since the list asks for positions 0 to count-1.
     */
    protected int count;

    class ViewHolder {
        TextView tv_type;
        TextView tv_date;
        TextView tv_des;
        TextView tv_point;
    }

    @Override
    public int getCount() {
        return count;
    }


    public WillRebateAdapter(Context c, WillRebateListController controller) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(c);
        mRequestQueue = controller.getRequestQueue();
        this.controller = controller;
    }

    @Override
    public abstract GsonToRebateListBean.Data getItem(int position);


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonToRebateListBean.Data item = getItem(position);

        ViewHolder holder;
        // Inflates only when no recycled view is passed in, and caches the four TextViews in a
        // ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_integral_rebate, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When getItem returns null, the row's views are left as they were last bound.
        if (item != null) {
            // A null name or date is written as an empty string rather than skipped, so a recycled
            // row never shows the previous item's text.
            if (item.name != null) {
                holder.tv_type.setText(item.name);
            } else {
                holder.tv_type.setText("");
            }
            if (item.date != null) {
                holder.tv_date.setText(item.date);
            } else {
                holder.tv_date.setText("");
            }

            // The rebate amount gets a "+ " prefix, e.g. 15 becomes "+ 15".
            holder.tv_point.setText("+ " + item.rebate);
            holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.refresh_progress_color_red));

            String des = item.quantity;
            holder.tv_des.setText(des);
        }

        return convertView;
    }

    protected abstract GsonToRebateListBean getEntry(int position);

    public abstract void refreshData();

}
