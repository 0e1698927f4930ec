/*
 * List adapter for wallet balance detail rows, each showing a signed, coloured amount, a shortened
 * date, a memo and a serial number. getItem reads the data array of the bean from getEntry at the
 * list position, unchanged, and getCount returns the count field. Separately, getState turns a
 * numeric withdrawal status into a display label through ItemStatus.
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
import com.jalnetro.market.view.wallet.bean.GsonMyWalletBalanceDetailBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletBalanceDetailController;

/**
 * 我的钱包余额明细的适配器
 */

public class MyWalletBalanceDetailListViewAdapter extends BaseAdapter {

	protected Context mContext;
	protected RequestQueue mRequestQueue;
	private LayoutInflater mLayoutInflater;
	private GsonMyWalletBalanceDetailBean detailList = null;
	/**
	 * Row count returned by getCount. It is not derived from the bean, so it must stay within that
	 * bean's data array.
	 */
	protected int count;

	protected MyWalletBalanceDetailController controller;

	private final static String TAG = MyWalletBalanceDetailListViewAdapter.class
			.getSimpleName();

	protected GsonMyWalletBalanceDetailBean getEntry(int position) {
		return detailList;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public GsonMyWalletBalanceDetailBean.Data getItem(int position) {
		GsonMyWalletBalanceDetailBean entry = getEntry(position);
		return entry == null ? null
				: entry.data[getJsonItemPositionOfTheListViewPosition(position)];
	}

	/**
	 * Identity mapping, so list position 3 reads data[3].
	 */
	protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
		return lvpos;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * mContext is used both to inflate rows and to look up the amount text colours.
	 */
	public MyWalletBalanceDetailListViewAdapter(Context c, MyWalletBalanceDetailController controller) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
		this.controller = controller;
		mRequestQueue = controller.getRequestQueue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonMyWalletBalanceDetailBean.Data item = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_my_wallet_balance_detail_listview, parent, false);
			holder = new ViewHolder();
			holder.moneyInfoTextView = (TextView) convertView.findViewById(R.id.money_info_tv);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
			holder.balanceInfoTextView = (TextView) convertView
					.findViewById(R.id.balance_info_tv);
			holder.balanceNumberTextView = (TextView) convertView
					.findViewById(R.id.balance_number_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The sign comes from direction, not from amount. Positive direction is income, and a zero
		// amount also counts as income, so 0 is shown in red with a plus sign. Every other row is
		// an expense in green with a minus sign, and the amount is formatted to two decimals.
		if (item.direction > 0 || item.amount == 0) {//收入
			holder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_red_e50000));
			holder.moneyInfoTextView.setText("+"
					+ StringUtils.getFormattedNumberValue(item.amount, 2, false));
		} else {//支出
			holder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_01ba01));
			holder.moneyInfoTextView.setText("-"
					+ StringUtils.getFormattedNumberValue(item.amount, 2, false));
		}

		holder.timeTextView.setText(""
				+ StringUtils.convertStandardTimeToMonthDay(item.date));

		holder.balanceInfoTextView.setText(item.memo);
		holder.balanceNumberTextView.setText(""
				+ item.sn);
		return convertView;
	}

	/**
	 * Codes outside the enum give the unknown-status label. For example, 2 maps to withdrawalsBank
	 * and its success label.
	 */
	public String getState(int state) {
		String s;
		ItemStatus status = ItemStatus.valueOf(state);
		if (status == null) {
			return "未知状态";
		}
		switch (status) {
		case audit:
			s = "审核中";
			break;
		case withdrawalsBank:
			s = "成功";
			break;
		case withdrawalsPurchase:
			s = "交易中";
			break;
		default:
			s="未知状态";
		}
		return s;
	}

	// 提现状态
	public enum ItemStatus {
		/**
		 * Each constant keeps its numeric code, which value() returns.
		 */
		audit(1), withdrawalsBank(2), withdrawalsPurchase(3);

		private int value;

		private ItemStatus(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		/**
		 * Adds an int lookup next to the enum's built-in valueOf(String). Values other than 1 to 3
		 * return null, and getState checks for that before its switch.
		 */
		public static ItemStatus valueOf(int value) {
			ItemStatus i;
			switch (value) {
			case 1:
				i = ItemStatus.audit;
				break;
			case 2:
				i = ItemStatus.withdrawalsBank;
				break;
			case 3:
				i = ItemStatus.withdrawalsPurchase;
				break;
			default:
				i = null;
			}
			return i;
		}
	}

	// 我的明细种类
	public enum ItemType {
		withdrawalsBank, withdrawalsPurchase, installFee, refund
	}

	class ViewHolder {
		TextView moneyInfoTextView, timeTextView, balanceInfoTextView,
				balanceNumberTextView;
	}

	public void refreshData() {
	}
}
