/*
 * Base list adapter for expected-rebate entries, built the same way as the point adapter but
 * binding a decimal rebate amount instead of points. Subclasses own the data: they set count and
 * implement getItem, getEntry and refreshData. The constructor takes the rebate list controller as
 * the Context and uses its RequestQueue for subclass requests. getView inflates or recycles a row,
 * keeps its views in a ViewHolder tag, and fills the name, date, signed rebate and quantity.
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
import com.jalnetro.market.view.wallet.bean.GsonToRebateListBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletTireExpectRebateListController;
import com.jalnetro.market.controller.MyWalletTireExpectRebateListFragmentController;

public abstract class ExpectRebateListFragmentListViewAdapter extends BaseAdapter{
	/**
	 * Row count reported to the ListView. Subclasses set it whenever their data changes, and it
	 * must not exceed what getItem can serve.
	 */
	protected int count;
	protected Context mContext;
	protected RequestQueue mRequestQueue;
	protected MyWalletTireExpectRebateListController mController;
	protected MyWalletTireExpectRebateListFragmentController mFragmentController;
	private LayoutInflater mLayoutInflater;
	private final static String TAG = IntegralAdapter.class.getSimpleName();
	
	/**
	 * The rebate list controller doubles as the Context, so inflation, colour lookups and the
	 * request queue all come from it.
	 */
	public ExpectRebateListFragmentListViewAdapter(
			MyWalletTireExpectRebateListController c, MyWalletTireExpectRebateListFragmentController mFragmentController) {
		super();
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
		mController = c;
		mRequestQueue = c.getRequestQueue();
		this.mFragmentController = mFragmentController;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public abstract GsonToRebateListBean.Data getItem(int position);

	protected abstract GsonToRebateListBean getEntry(int position);

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Suppresses the lint warning for the concatenated "+" string given to setText.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		GsonToRebateListBean.Data data = getItem(position);

		// Inflation and view lookup happen once per new row. Recycled rows get their holder back
		// from the tag, and the white background set here stays with them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_integral_rebate, parent, false);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_point = (TextView) convertView
					.findViewById(R.id.tv_point);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setBackgroundColor(mContext.getResources().getColor(
					android.R.color.white));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hides the divider under the final row only. With four rows, positions 0 to 2 show it and
		// position 3 does not.
		if (position < getCount() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		if (data != null) {
			holder.tv_type.setText(StringUtils.nullStrToEmpty(data.name));
			holder.tv_date.setText(StringUtils.nullStrToEmpty(data.date));
			// rebate is compared as a double, so 2.5 shows as "+2.5" in the fd8a19 colour. -1.0
			// goes through String.valueOf as "-1.0" in green.
			if (data.rebate >= 0.0) {
				holder.tv_point.setText("+" + data.rebate);
				holder.tv_point.setTextColor(mContext.getResources().getColor(
						R.color.app_text_color_fd8a19));
			} else {
				holder.tv_point.setText(String.valueOf(data.rebate));
				holder.tv_point.setTextColor(mContext.getResources().getColor(
						R.color.app_text_color_green_4fcb42));
			}
			holder.tv_des.setText(data.quantity);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		TextView tv_des;
		TextView tv_type;
		TextView tv_point;
		View divider;
	}
	
	public abstract void refreshData();
}
