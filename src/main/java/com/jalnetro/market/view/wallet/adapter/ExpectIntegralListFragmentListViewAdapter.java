/*
 * Base list adapter for expected-integral rows. Subclasses supply the data through refreshData(),
 * getEntry() and getItem(), and keep the protected count field up to date, since getCount()
 * returns it directly. getView() inflates or reuses a row, hides the divider on the last row and
 * binds name, date, quantity and a signed, colored point value. The activity-level controller also
 * serves as the Context and supplies the request queue.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.bean.GsonToPointListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectIntegralListFragmentController;

public abstract class ExpectIntegralListFragmentListViewAdapter extends BaseAdapter {
    private static final String TAG = IntegralAdapter.class.getSimpleName();

    protected MyWalletTireExpectIntegralListController mController;
    protected MyWalletTireExpectIntegralListFragmentController mFragmentController;
    protected Context mContext;
    protected int count;
    private LayoutInflater mLayoutInflater;

    private GsonToPointListBean messageList = null;

    protected RequestQueue mRequestQueue;

    /**
     * The first controller is used as the Context, so layout inflation and resource lookups go
     * through it. Its request queue is kept for subclasses.
     */
    public ExpectIntegralListFragmentListViewAdapter(MyWalletTireExpectIntegralListController controller, MyWalletTireExpectIntegralListFragmentController fragmentController) {
        mContext = controller;
        mLayoutInflater = LayoutInflater.from(mContext);
        mController = controller;
        mRequestQueue = controller.getRequestQueue();
        mFragmentController = fragmentController;
    }

    public abstract void refreshData();

    protected abstract GsonToPointListBean getEntry(int position);

    @Override
    public abstract GsonToPointListBean.Data getItem(int position);

    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the row total that subclasses keep in count.
     */
    @Override
    public int getCount() {
        return count;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GsonToPointListBean.Data entry = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_integral_rebate, parent, false);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row except the last shows a divider. With count 5, rows 0 to 3 show it and row 4
        // hides it.
        if (position < getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // When getItem() returns null, the row is returned without binding any data.
        if (entry != null) {
            holder.tv_type.setText(StringUtils.nullStrToEmpty(entry.name));
            holder.tv_date.setText(StringUtils.nullStrToEmpty(entry.date));

            // Zero and positive points get a "+" prefix and one color; negative points keep their
            // own minus sign and get another. For example, 5 shows as "+5" and -3 shows as "-3".
            if (entry.point >= 0) {
                holder.tv_point.setText("+" + entry.point);
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
            } else {
                holder.tv_point.setText(String.valueOf(entry.point));
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
            }
            holder.tv_des.setText(entry.quantity);

        }

        return convertView;
    }

    /**
     * Caches the row's child views so that a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_date;
        TextView tv_des;
        TextView tv_type;
        TextView tv_point;
        View divider;
    }
}
