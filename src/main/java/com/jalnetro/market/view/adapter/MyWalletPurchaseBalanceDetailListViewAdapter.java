/*
 * Base adapter for purchase-balance detail rows; subclasses supply count, getItem, getEntry and
 * refreshData. getView shows a signed amount colored by direction, a month-day date, the memo and
 * the transaction serial number. It also hides the divider under the last row. Views are looked up
 * inline on first inflation and cached in a ViewHolder, set as the tag, that holds fields only.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletBalanceDetailBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletPurchaseBalanceDetailController;

public abstract class MyWalletPurchaseBalanceDetailListViewAdapter extends BaseAdapter {
    private static final String TAG = MyWalletInstallFeeDetailListViewAdapter.class.getSimpleName();

    protected Context mContext;
    protected MyWalletPurchaseBalanceDetailController controller;

    private LayoutInflater mLayoutInflater;

    protected RequestQueue mRequestQueue;

    protected int count;

    /**
     * Row count set by subclasses; getView also compares against it to find the last row.
     */
    private GsonMyWalletBalanceDetailBean detailList = null;

    public MyWalletPurchaseBalanceDetailListViewAdapter(Context c, MyWalletPurchaseBalanceDetailController controller) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(c);
        this.controller = controller;
        // Calls the controller here, so the controller must be non-null; the queue is exposed to
        // subclasses as a protected field.
        mRequestQueue = controller.getRequestQueue();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonMyWalletBalanceDetailBean.Data item = getItem(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_wallet_purchase_balance_detail, parent, false);

            mHolder = new ViewHolder();

            mHolder.moneyInfoTextView = (TextView) convertView.findViewById(R.id.money_info_tv);
            mHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
            mHolder.balanceInfoTextView = (TextView) convertView.findViewById(R.id.balance_info_tv);
            mHolder.balanceNumberTextView = (TextView) convertView.findViewById(R.id.balance_number_tv);
            mHolder.divider = (View) convertView.findViewById(R.id.divider);

            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        // With count 3, positions 0 and 1 show the divider and position 2 hides it; both states
        // are set because rows are recycled.
        if (position < getCount() - 1) {
            mHolder.divider.setVisibility(View.VISIBLE);
        } else {
            mHolder.divider.setVisibility(View.GONE);
        }

        // 方向（0：支出；1：收入）
        if ((item.direction > 0) || (item.amount == 0)) {
            // Incoming entries and any zero amount take a plus sign in the highlight color.
            // Otherwise a minus is placed before the formatted amount in green. For example,
            // direction 0 with amount 12.5 gets a minus before the formatted 12.5, while amount 0
            // gets a plus whatever the direction.
            mHolder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
            mHolder.moneyInfoTextView.setText("+" + StringUtils.getFormattedNumberValue(item.amount, 2, false));
        } else {
            mHolder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
            mHolder.moneyInfoTextView.setText("-" + StringUtils.getFormattedNumberValue(item.amount, 2, false));
        }

        // Converts the date to month-day form through StringUtils; concatenating with an empty
        // string makes the argument a String for setText.
        mHolder.timeTextView.setText(""+ StringUtils.convertStandardTimeToMonthDay(item.date));

        mHolder.balanceInfoTextView.setText(item.memo);

        // Stays empty unless sn is non-empty, so a recycled row drops the previous row's serial
        // number.
        String des = "";
        if (item.sn != null && item.sn.length() > 0) {
            des = "交易流水号：" + item.sn;
        }
        mHolder.balanceNumberTextView.setText(des);

        return convertView;
    }

    @Override
    public abstract GsonMyWalletBalanceDetailBean.Data getItem(int position);

    protected abstract GsonMyWalletBalanceDetailBean getEntry(int position);

    /**
     * Subclasses implement reloading; nothing in this class calls it.
     */
    public abstract void refreshData();

    /**
     * Holds fields only; getView fills them right after inflation instead of through an init
     * method.
     */
    class ViewHolder {
        TextView moneyInfoTextView;
        TextView timeTextView;
        TextView balanceInfoTextView;
        TextView balanceNumberTextView;
        View divider;
    }
}
