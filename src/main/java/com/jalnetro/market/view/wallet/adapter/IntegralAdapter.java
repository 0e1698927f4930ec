/*
 * Binds available-point records to list rows showing a type, a date, signed points and an
 * identifier used as the description. A subclass provides getItem, getEntry and refreshData and
 * sets the protected count. getView builds or reuses a row, toggles its divider and fills it from
 * the item. The controller supplies the request queue, while the Context passed separately is used
 * for inflation and colors.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonAvailablePointListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTirePurchasePointController;

public abstract class IntegralAdapter extends BaseAdapter {

    private static final String TAG = "IntegralAdapter";

    private LayoutInflater mLayoutInflater;
    private GsonAvailablePointListBean messageList = null;
    protected RequestQueue mRequestQueue;
    protected Context mContext;
    /**
     * Number of rows. getCount returns it and the divider logic compares positions against it, so
     * a subclass must keep it in step with the data getItem serves.
     */
    protected int count;
    protected MyWalletTirePurchasePointController controller;

    public IntegralAdapter(Context context, MyWalletTirePurchasePointController controller) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mRequestQueue = controller.getRequestQueue();
        this.controller = controller;
    }

    abstract protected GsonAvailablePointListBean getEntry(int position);

    @Override
    abstract public GsonAvailablePointListBean.Data getItem(int position);

    abstract public void refreshData();

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonAvailablePointListBean.Data entry = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_integral_rebate, parent, false);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set divider visibility.
        if (position < (getCount() - 1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        if (null != entry) {
            // set type.
            String type = entry.type;
            // A null type or date becomes empty text, so the recycled row's old values are not
            // left in place.
            if (null != type) {
                holder.tv_type.setText(type);
            } else {
                holder.tv_type.setText("");
            }
            // set date.
            String date = entry.date;
            if (null != date) {
                holder.tv_date.setText(date);
            } else {
                holder.tv_date.setText("");
            }
            // set point of + or - with different color.
            if (entry.direction == 1) {
                holder.tv_point.setText("+" + entry.point);
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
            } else {
                holder.tv_point.setText("-" + entry.point);
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
            }
            // set description.
            String des = "";
            // The description falls back to empty text when uuid is null or has length 0.
            if (null != entry.uuid && entry.uuid.length() > 0) {
                des = entry.uuid;
            }
            holder.tv_des.setText(des);
        }
        return convertView;
    }

    /**
     * ViewHolder for view cache and save view state.
     */
    class ViewHolder {
        TextView tv_date;
        TextView tv_des;
        TextView tv_type;
        TextView tv_point;
        View divider;
    }
}
