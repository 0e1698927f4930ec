/*
 * Base list adapter that turns expected-point entries into rows of the shared item_integral_rebate
 * layout. Subclasses supply the data: they set count and implement getItem, getEntry and
 * refreshData. The constructor uses the list controller as the Context and takes the Volley
 * RequestQueue from it, so subclasses can send requests and report to either controller. getView
 * asks getItem for each row, reuses the ViewHolder kept in the view tag, and fills the name, date,
 * signed point value and quantity.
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
import com.jalnetro.market.view.wallet.bean.GsonToPointListBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListController;
import com.jalnetro.market.controller.MyWalletTireExpectIntegralListFragmentController;

public abstract class ExpectIntegralListFragmentListViewAdapter extends BaseAdapter{
	/**
	 * Row count returned by getCount. Subclasses must keep it in step with what getItem can
	 * return, because the ListView requests exactly this many rows.
	 */
	protected int count;
	protected Context mContext;
	protected RequestQueue mRequestQueue;
	protected MyWalletTireExpectIntegralListController mController;
	protected MyWalletTireExpectIntegralListFragmentController mFragmentController;
	private LayoutInflater mLayoutInflater;
	private GsonToPointListBean messageList = null;
	private final static String TAG = IntegralAdapter.class.getSimpleName();
	
	/**
	 * The controller is used as both the Context for inflation and resources and the source of the
	 * request queue, so one object serves both roles.
	 */
	public ExpectIntegralListFragmentListViewAdapter(
			MyWalletTireExpectIntegralListController c, MyWalletTireExpectIntegralListFragmentController mFragmentController) {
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
	public abstract GsonToPointListBean.Data getItem(int position);

	protected abstract GsonToPointListBean getEntry(int position);

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The lint suppression covers the concatenated "+" text passed to setText below.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		GsonToPointListBean.Data data = getItem(position);

		// Child views are looked up only when a row is first inflated. The holder is kept in the
		// tag so recycled rows skip findViewById. The white background set here stays with the
		// view each time it is reused.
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
		// Every row except the last shows a divider. For example, with count 3, positions 0 and 1
		// show it and position 2 hides it.
		if (position < getCount() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		if (data != null) {
			holder.tv_type.setText(StringUtils.nullStrToEmpty(data.name));
			holder.tv_date.setText(StringUtils.nullStrToEmpty(data.date));
			// Zero and positive points get an explicit plus sign and the fd8a19 colour, so 5 shows
			// as "+5". Negative points keep their own minus sign through String.valueOf and use
			// the green colour, so -3 shows as "-3".
			if (data.point >= 0) {
				holder.tv_point.setText("+" + data.point);
				holder.tv_point.setTextColor(mContext.getResources().getColor(
						R.color.app_text_color_fd8a19));
			} else {
				holder.tv_point.setText(String.valueOf(data.point));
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
