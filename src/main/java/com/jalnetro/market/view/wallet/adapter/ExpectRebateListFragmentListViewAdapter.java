/*
 * Binds expected-rebate entries to list rows, one row per entry showing a name, a date, a signed
 * rebate and a quantity. A subclass supplies the row data through getItem, sets the protected
 * count that getCount reports, and implements refreshData. getView reads only through getItem and
 * getCount, so count must match the number of items getItem can return. Rows reuse recycled views
 * through a ViewHolder kept in the view's tag, and every row except the last shows a divider.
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
import com.jalnetro.market.view.wallet.bean.GsonToRebateListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.view.wallet.controller.MyWalletTireExpectRebateListFragmentController;

public abstract class ExpectRebateListFragmentListViewAdapter extends BaseAdapter {

	private static final String TAG = IntegralAdapter.class.getSimpleName();

	private LayoutInflater mLayoutInflater;

	protected RequestQueue mRequestQueue;
	protected Context mContext;
	/**
	 * Row count reported by getCount. It stays 0 until a subclass assigns it, so the list shows
	 * nothing until then.
	 */
	protected int count;
	protected MyWalletTireExpectRebateListFragmentController mFragmentController;
	protected MyWalletTireExpectRebateListController mController;

	public ExpectRebateListFragmentListViewAdapter(MyWalletTireExpectRebateListController controller,
			MyWalletTireExpectRebateListFragmentController fragmentController) {
		// The controller serves as the Context for inflation and resource lookups. Its request
		// queue is kept for subclasses that load data.
		mContext = controller;
		mLayoutInflater = LayoutInflater.from(controller);
		this.mController = controller;
		this.mRequestQueue = controller.getRequestQueue();
		this.mFragmentController = fragmentController;
	}

	abstract protected GsonToRebateListBean getEntry(int position);

	@Override
	abstract public GsonToRebateListBean.Data getItem(int position);

	abstract public void refreshData();

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonToRebateListBean.Data entry = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_integral_rebate, parent, false);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_des =(TextView)convertView.findViewById(R.id.tv_des);
			holder.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			holder.divider = convertView.findViewById(R.id.divider);
			// The white background is set only when a row is first inflated. Recycled rows keep it
			// because nothing else here changes it.
			convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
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

		// When getItem returns null the texts are left untouched, so a recycled row keeps whatever
		// the earlier entry put there.
		if (entry != null) {
			holder.tv_type.setText(StringUtils.nullStrToEmpty(entry.name));
			holder.tv_date.setText(StringUtils.nullStrToEmpty(entry.date));
			// set point of + or - with different color.
			if (entry.rebate >= 0) {
				holder.tv_point.setText("+" + StringUtils.getFormattedNumberValue(entry.rebate, 2, false));// keep 2 places behind decimal.
				holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
			} else {
				holder.tv_point.setText(StringUtils.getFormattedNumberValue(entry.rebate, 2, false));// Same as above.
				holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
			}

			// Unlike name and date, quantity is passed to setText as it is, with no null-to-empty
			// conversion.
			holder.tv_des.setText(entry.quantity);
		}
		return convertView;
	}

	/**
	 * ViewHolder for view cache and save view state.
	 *
	 */
	class ViewHolder {
		TextView tv_date;
		TextView tv_des;
		TextView tv_type;
		TextView tv_point;
		View divider;
	}
}
