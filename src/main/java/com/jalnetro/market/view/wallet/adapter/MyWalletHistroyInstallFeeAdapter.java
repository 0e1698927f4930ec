/*
 * Shows monthly install-fee history entries, one row per element of the data array in the bean
 * given at construction. Each row holds the month, a settlement status and the formatted amount.
 * Unlike the abstract adapters, this one reads the count and the items straight from that array.
 * The bean and its data array must therefore be non-null before the list asks for rows.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletHistroyInstallFeeDataBean;
import com.jalnetro.market.view.wallet.controller.MyWalletHistoryInstallFeeController;

/**
 * purpose: history install fee BaseAdapter <br>
 * detail: history install fee BaseAdapter
 */
public class MyWalletHistroyInstallFeeAdapter extends BaseAdapter {

	private MyWalletHistoryInstallFeeController mController;
	private LayoutInflater mLayoutInflater;
	private GsonMyWalletHistroyInstallFeeDataBean json;

	public MyWalletHistroyInstallFeeAdapter(MyWalletHistoryInstallFeeController controller, GsonMyWalletHistroyInstallFeeDataBean json) {
		this.mController = controller;
		this.json = json;
		mLayoutInflater = LayoutInflater.from(controller);
	}

	@Override
	public int getCount() {
		// The count follows the array length, so an empty array gives an empty list. The field is
		// read on every call, so a newly assigned array changes the count.
		return json.data.length;
	}

	@Override
	public GsonMyWalletHistroyInstallFeeDataBean.Data getItem(int position) {
		return json.data[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonMyWalletHistroyInstallFeeDataBean.Data data = getItem(position);
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.item_my_wallet_history_install_fee_list_view, parent, false);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Year and month are joined with a hyphen as raw values, with no padding added here.
		holder.timeTextView.setText(data.year + "-" + data.month);
		// Status 0 shows pending settlement in the fd8a19 color, status 1 shows settled, and any
		// other code shows a generic label. The last two cases share the 333333 color.
		switch (data.status) {
			case 0:
				holder.statusTextView.setText("待结算");
				holder.statusTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
				break;
			case 1:
				holder.statusTextView.setText("已结算");
				holder.statusTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
				break;
			default:
				holder.statusTextView.setText("其他");
				holder.statusTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
				break;
		}
		holder.amountTextView.setText(StringUtils.getFormattedNumberValue(data.installAmount, 2, false));
		return convertView;
	}

	/* private */
	private class ViewHolder {
		TextView timeTextView;
		TextView statusTextView;
		TextView amountTextView;

		public void initView(View view) {
			timeTextView = (TextView) view.findViewById(R.id.timeTextView);
			statusTextView = (TextView) view.findViewById(R.id.statusTextView);
			amountTextView = (TextView) view.findViewById(R.id.amountTextView);
		}
	}
}
