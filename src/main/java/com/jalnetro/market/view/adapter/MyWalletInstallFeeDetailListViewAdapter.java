/*
 * Base adapter for install-fee account detail rows; subclasses supply the data through getItem,
 * getEntry and the protected count. getView fills each row with the balance change, an optional
 * change amount, a remark, the settlement date, the memo and the transaction serial number. It
 * hides any view whose data is absent, and hides the divider under the last row. Rows are inflated
 * once, and their views are cached in a ViewHolder kept as the tag.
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
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInstallFeeDetailBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.controller.MyWalletInstallFeeDetailController;

public abstract class MyWalletInstallFeeDetailListViewAdapter extends BaseAdapter {
    private static final String TAG = MyWalletInstallFeeDetailListViewAdapter.class.getSimpleName();

    protected Context mContext;
    protected MyWalletInstallFeeDetailController controller;

    private LayoutInflater mLayoutInflater;

    protected RequestQueue mRequestQueue;

    /**
     * Row count set by subclasses; getView also uses it to find the last row.
     */
    protected int count;

    private GsonMyWalletInstallFeeDetailBean detailList = null;

    public MyWalletInstallFeeDetailListViewAdapter(Context c, MyWalletInstallFeeDetailController controller) {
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
        final GsonMyWalletInstallFeeDetailBean.Data item = getItem(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_wallet_install_fee_detail, parent, false);

            mHolder = new ViewHolder();

            mHolder.initView(convertView);

            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        // Only rows before the last show a divider: with count 5, positions 0 to 3 show it and
        // position 4 hides it. Both states are set because views are recycled.
        if (position < getCount() - 1) {
            mHolder.divider.setVisibility(View.VISIBLE);
        } else {
            mHolder.divider.setVisibility(View.GONE);
        }

        // A missing amount is written back into the item as 0, which then falls into the
        // non-negative branch and shows with a plus sign in the highlight color.
        if (item.installAmount == null) {
            item.installAmount = 0d;
        }
        // 安装费账户变更的额度
        if (item.installAmount >= 0) {
            // Non-negative amounts get an explicit plus; negative amounts get no prefix added here
            // and are shown in green.
            mHolder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
            mHolder.moneyInfoTextView.setText("+" + StringUtils.getFormattedNumberValue(item.installAmount, 2, false));
        } else {
            mHolder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
            mHolder.moneyInfoTextView.setText(StringUtils.getFormattedNumberValue(item.installAmount, 2, false));
        }

        // 变化额度
        if ((item.changeInstallAmount == null) || (item.changeInstallAmount == 0)) {
            // A null or zero change hides the line. The null check must come first, because
            // comparing the boxed value with 0 unboxes it.
            mHolder.moneyChangeInfoTextView.setVisibility(View.GONE);
        } else if (item.changeInstallAmount > 0) {
            // A positive change is shown with an added plus in the highlight color; the negative
            // branch below uses green and adds no prefix. Visibility is set in every branch so
            // that recycled rows are correct.
            mHolder.moneyChangeInfoTextView.setVisibility(View.VISIBLE);
            mHolder.moneyChangeInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
            mHolder.moneyChangeInfoTextView.setText("+" + StringUtils.getFormattedNumberValue(item.changeInstallAmount, 2, false));
        } else {
            mHolder.moneyChangeInfoTextView.setVisibility(View.VISIBLE);
            mHolder.moneyChangeInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
            mHolder.moneyChangeInfoTextView.setText(StringUtils.getFormattedNumberValue(item.changeInstallAmount, 2, false));
        }

        // A blank remark hides its view; any other remark is shown after the remark label.
        if (StringUtils.isBlank(item.orderRemark)) {
            mHolder.remarkTextView.setVisibility(View.GONE);
        } else {
            mHolder.remarkTextView.setVisibility(View.VISIBLE);
            mHolder.remarkTextView.setText("备注：" + item.orderRemark);
        }

        // 结算日期
        mHolder.timeTextView.setText(StringUtils.nullStrToEmpty(item.installDate));
        // 备注
        mHolder.balanceInfoTextView.setText(StringUtils.nullStrToEmpty(item.memo));
        // The memo view is made visible on every row, even when nullStrToEmpty returns an empty
        // string.
        mHolder.balanceInfoTextView.setVisibility(View.VISIBLE);

        // Stays empty unless sn is non-empty, so a recycled row does not keep the previous row's
        // serial number.
        String des = "";
        if (item.sn != null && item.sn.length() > 0) {
            des = "交易流水号：" + item.sn;
        }
        mHolder.balanceNumberTextView.setText(des);

        return convertView;
    }

    @Override
    public abstract GsonMyWalletInstallFeeDetailBean.Data getItem(int position);

    /**
     * Subclasses return the whole response bean for a position; getView reads rows only through
     * getItem.
     */
    protected abstract GsonMyWalletInstallFeeDetailBean getEntry(int position);

    class ViewHolder {
        TextView moneyInfoTextView;
        TextView timeTextView;
        TextView balanceInfoTextView;
        TextView balanceNumberTextView;
        View divider;
        TextView remarkTextView;
        TextView moneyChangeInfoTextView;

        public void initView(View convertView) {
            moneyInfoTextView = (TextView) convertView.findViewById(R.id.money_info_tv);
            timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
            balanceInfoTextView = (TextView) convertView.findViewById(R.id.balance_info_tv);
            balanceNumberTextView = (TextView) convertView.findViewById(R.id.balance_number_tv);
            divider = (View) convertView.findViewById(R.id.divider);
            remarkTextView = (TextView) convertView.findViewById(R.id.remark_tv);
            moneyChangeInfoTextView = (TextView) convertView.findViewById(R.id.money_change_info_tv);
        }
    }
}
