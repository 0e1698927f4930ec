/*
 * Fills service-fee detail rows from install-fee records. Each row shows a signed amount, an
 * optional change amount, an optional coupon name and remark, the date, a memo and a transaction
 * serial. A subclass supplies getItem and getEntry and sets count, and getView reuses rows through
 * a ViewHolder that initView fills from the row layout. Each optional view is set visible or gone
 * on every bind, so a recycled row never keeps a previous record's visibility.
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
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInstallFeeDetailBean;
import com.jalnetro.market.view.wallet.controller.MyWalletInstallFeeDetailController;

/**
 * purpose: service fee detail list view adapter. <br>
 * detail: get data from GsonMyWalletInstallFeeDetailBean.
 */
public abstract class MyWalletInstallFeeDetailListViewAdapter extends BaseAdapter {

	private static final String TAG = "MyWalletInstallFeeDetailListViewAdapter";

	private LayoutInflater mLayoutInflater;
	private GsonMyWalletInstallFeeDetailBean detailList = null;
	protected RequestQueue mRequestQueue;
	protected Context mContext;
	/**
	 * Rows reported to the list. The subclass assigns it, and getItem must return a record for
	 * every position below it, because getView dereferences the record without a null check.
	 */
	protected int count;
	protected MyWalletInstallFeeDetailController controller;

	public MyWalletInstallFeeDetailListViewAdapter(Context context, MyWalletInstallFeeDetailController controller) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.controller = controller;
		this.mRequestQueue = controller.getRequestQueue();
	}

	abstract protected GsonMyWalletInstallFeeDetailBean getEntry(int position);
	@Override
	abstract public GsonMyWalletInstallFeeDetailBean.Data getItem(int position);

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
		GsonMyWalletInstallFeeDetailBean.Data data = getItem(position);
		// Only a newly inflated row gets a holder, so every recycled view reaching this method
		// must come from this layout with its tag set.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.item_my_wallet_install_fee_detail, parent, false);
			// save view state to convertView.
			ViewHolder holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		//get view state from convertView.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// set divider visibility.
		if (position < (getCount() - 1)) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		// set order coupon info.
		if (!StringUtils.isBlank(data.couponName)) {
			holder.couponInfoTextView.setVisibility(View.VISIBLE);
			holder.couponInfoTextView.setText("(" + data.couponName + ")");
		} else {
			holder.couponInfoTextView.setVisibility(View.GONE);
		}

		//the change of balance.
		if (data.installAmount == null) {
			data.installAmount = 0.0;
		}

		// Zero counts as a gain and shows a plus sign in the fd8a19 color. A negative amount shows
		// the formatter's output alone in the green color.
		if (data.installAmount >= 0) {
			// >=0。
			holder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
			holder.moneyInfoTextView.setText("+" + StringUtils.getFormattedNumberValue(data.installAmount, 2, false));// keep 2 places behind decimal.
		} else {
			// <0
			holder.moneyInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
			holder.moneyInfoTextView.setText(StringUtils.getFormattedNumberValue(data.installAmount, 2, false));// keep 2 places behind decimal.
		}

		// The change line is hidden when the change is null or exactly 0. Otherwise it follows the
		// same sign and color rules as the main amount.
		if (data.changeInstallAmount != null && data.changeInstallAmount != 0) {
			if (data.changeInstallAmount > 0) {
				holder.moneyChangeInfoTextView.setVisibility(View.VISIBLE);// show if change price is not 0.
				holder.moneyChangeInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
				holder.moneyChangeInfoTextView.setText("+" + StringUtils.getFormattedNumberValue(data.changeInstallAmount, 2, false));
			} else {
				holder.moneyChangeInfoTextView.setVisibility(View.VISIBLE);// show if change price is not 0.
				holder.moneyChangeInfoTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
				holder.moneyChangeInfoTextView.setText(StringUtils.getFormattedNumberValue(data.changeInstallAmount, 2, false));
			}
		} else {
			holder.moneyChangeInfoTextView.setVisibility(View.GONE);	// hide if change price is missing or 0.
		}
		//order remark
		if (StringUtils.isBlank(data.orderRemark)) {
			holder.remarkTextView.setVisibility(View.GONE);
		} else {
			holder.remarkTextView.setVisibility(View.VISIBLE);
			holder.remarkTextView.setText("备注：" + data.orderRemark);
		}
		// set occur time.
		holder.timeTextView.setText(StringUtils.nullStrToEmpty(data.installDate));
		// set info.
		holder.balanceInfoTextView.setText(StringUtils.nullStrToEmpty(data.memo));
		// The memo line is made visible on every bind, even when the memo is empty.
		holder.balanceInfoTextView.setVisibility( View.VISIBLE);

		// set transaction ID.
		String number = "";
		// A null or empty serial leaves empty text. Otherwise the serial follows a
		// transaction-serial label.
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
		TextView remarkTextView;
		TextView moneyInfoTextView;
		TextView timeTextView;
		TextView balanceInfoTextView;
		TextView balanceNumberTextView;
		View divider;
		TextView moneyChangeInfoTextView;
		TextView couponInfoTextView;
		public void initView(View convertView) {
			moneyInfoTextView = (TextView) convertView.findViewById(R.id.money_info_tv);
			timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
			balanceInfoTextView = (TextView) convertView.findViewById(R.id.balance_info_tv);
			balanceNumberTextView = (TextView) convertView.findViewById(R.id.balance_number_tv);
			divider = convertView.findViewById(R.id.divider);
			remarkTextView = (TextView) convertView.findViewById(R.id.remark_tv);
			moneyChangeInfoTextView = (TextView) convertView.findViewById(R.id.money_change_info_tv);
			couponInfoTextView = (TextView) convertView.findViewById(R.id.tv_coupon_info);
		}
	}
}
