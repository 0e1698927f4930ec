/*
 * Shows purchase-balance detail rows, each with a signed amount, a converted date, a memo and a
 * transaction serial. A subclass provides getItem, getEntry and refreshData and sets count.
 * getView builds or reuses each row through a ViewHolder stored in the view tag and fills its
 * views directly.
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
import com.jalnetro.market.view.wallet.bean.GsonMyWalletBalanceDetailBean;
import com.jalnetro.market.view.wallet.controller.MyWalletPurchaseBalanceDetailController;

/**
 * purpose: balance detail list view adapter. <br>
 * detail: get data from GsonMyWalletBalanceDetailBean.
 */
public abstract class MyWalletPurchaseBalanceDetailListViewAdapter extends BaseAdapter {

	private static final String TAG = MyWalletInstallFeeDetailListViewAdapter.class.getSimpleName();

	private LayoutInflater mLayoutInflater;
	private GsonMyWalletBalanceDetailBean detailList = null;
	protected RequestQueue mRequestQueue;
	protected Context mContext;
	/**
	 * Row total reported by getCount and used to hide the last divider. A subclass must set it to
	 * match the records getItem can return.
	 */
	protected int count;
	protected MyWalletPurchaseBalanceDetailController controller;

	public MyWalletPurchaseBalanceDetailListViewAdapter(Context context, MyWalletPurchaseBalanceDetailController controller) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.controller = controller;
		this.mRequestQueue = controller.getRequestQueue();
	}

	abstract protected GsonMyWalletBalanceDetailBean getEntry(int position);
	@Override
	abstract public GsonMyWalletBalanceDetailBean.Data getItem(int position);
	abstract public void refreshData();

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonMyWalletBalanceDetailBean.Data data = getItem(position);
		final ViewHolder holder;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.item_my_wallet_purchase_balance_detail, parent, false);
			// save view state to convertView.
			holder = new ViewHolder();
			holder.moneyInfoTextView = (TextView) convertView.findViewById(R.id.money_info_tv);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
			holder.balanceInfoTextView = (TextView) convertView.findViewById(R.id.balance_info_tv);
			holder.balanceNumberTextView = (TextView) convertView.findViewById(R.id.balance_number_tv);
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
		// set the change of balance.
		if (data.direction > 0 || data.amount == 0) {
			// income, or no change.
			holder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
			holder.moneyInfoTextView.setText("+" + StringUtils.getFormattedNumberValue(data.amount, 2, false));// keep 2 places behind decimal.
		} else {
			// expense.
			holder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
			holder.moneyInfoTextView.setText("-" + StringUtils.getFormattedNumberValue(data.amount, 2, false));// keep 2 places behind decimal.
		}

		// set occur time.
		holder.timeTextView.setText("" + StringUtils.convertStandardTimeToMonthDay(data.date));
		// set info.
		holder.balanceInfoTextView.setText(data.memo);
		// set transaction ID.
		String number = "";
		// The text stays empty when the serial is null or zero-length. Otherwise it is a
		// transaction-serial label followed by the serial.
		if (null != data.sn && data.sn.length() > 0) {
			number = "交易流水号：" + data.sn;
		}
		// set number.
		holder.balanceNumberTextView.setText(number);
		return convertView;
	}

	/**
	 * ViewHolder for view cache and save view state.
	 *
	 */
	class ViewHolder {
		TextView moneyInfoTextView;
		TextView timeTextView;
		TextView balanceInfoTextView;
		TextView balanceNumberTextView;
		View divider;
	}
}
