/*
 * Adapts a parsed install-fee history response to a list, with one row per element of its data
 * array. Each row shows the year-month, a settlement status and the formatted install amount. The
 * bean is passed in once and read directly, so getCount, getItem and getView all index the same
 * array. Rows are inflated once and then reuse a ViewHolder kept as the view's tag.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletHistroyInstallFeeDataBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.controller.MyWalletHistoryInstallFeeController;

public class MyWalletHistroyInstallFeeAdapter extends BaseAdapter {

    private MyWalletHistoryInstallFeeController mController;
    private LayoutInflater mLayoutInflater;
    private GsonMyWalletHistroyInstallFeeDataBean json;

    /**
     * The controller doubles as the Context, both for the inflater built here and for the color
     * lookups in getView.
     */
    public MyWalletHistroyInstallFeeAdapter(MyWalletHistoryInstallFeeController controller, GsonMyWalletHistroyInstallFeeDataBean json) {
        mController = controller;
        this.json = json;

        mLayoutInflater = LayoutInflater.from(mController);
    }

    @Override
    public int getCount() {

        // Reads the array length on every call, so json and its data array must be non-null for as
        // long as the list uses this adapter.
        return this.json.data.length;
    }

    @Override
    public GsonMyWalletHistroyInstallFeeDataBean.Data getItem(final int i) {

        return this.json.data[i];
    }

    @Override
    public long getItemId(final int i) {

        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        final GsonMyWalletHistroyInstallFeeDataBean.Data item = getItem(i);

        ViewHolder mHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_my_wallet_history_install_fee_list_view, viewGroup, false);

            mHolder = new ViewHolder();
            mHolder.initView(view);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder)view.getTag();
        }

        // Joins year and month with a hyphen and no padding, so month 3 ends in -3, not -03.
        mHolder.timeTextView.setText(item.year + "-" + item.month);

        // 结算状态(0：待结算；1：已结算；其余：其他)
        switch (item.status) {
            // Every branch sets both the text and the color, because a recycled row keeps whatever
            // color the previous item left on it.
            case 0:
                mHolder.statusTextView.setText("待结算");
                mHolder.statusTextView.setTextColor(this.mController.getResources().getColor(R.color.app_text_color_fd8a19));
                break;

            case 1:
                mHolder.statusTextView.setText("已结算");
                mHolder.statusTextView.setTextColor(this.mController.getResources().getColor(R.color.app_text_color_333333));
                break;

            default:
                mHolder.statusTextView.setText("其他");
                mHolder.statusTextView.setTextColor(this.mController.getResources().getColor(R.color.app_text_color_333333));
        }

        // Formats installAmount through StringUtils with 2 decimal places.
        mHolder.amountTextView.setText((StringUtils.getFormattedNumberValue(item.installAmount, 2, false)));

        return view;
    }

    private class ViewHolder{

        TextView timeTextView;

        TextView statusTextView;

        TextView amountTextView;

        public void initView(View rootView) {
            this.timeTextView = (TextView)rootView.findViewById(R.id.timeTextView);
            this.statusTextView = (TextView)rootView.findViewById(R.id.statusTextView);
            this.amountTextView = (TextView)rootView.findViewById(R.id.amountTextView);
        }
    }
}
