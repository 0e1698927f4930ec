/*
 * Base adapter for available-point history rows in the purchase-point wallet screen. It renders
 * each entry and leaves loading to subclasses, which set count and implement getItem, getEntry and
 * refreshData. Unlike the expected-list adapters, it takes a separate Context and gets the
 * RequestQueue from the controller. The sign shown for each amount comes from the entry's
 * direction field, not from the stored number.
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
import com.jalnetro.market.view.wallet.bean.GsonAvailablePointListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTirePurchasePointController;

public abstract class IntegralAdapter extends BaseAdapter {
	/**
	 * Number of rows getCount reports. Subclasses update it together with the data behind getItem.
	 */
	protected int count;
	protected Context mContext;
	protected RequestQueue mRequestQueue;
	protected MyWalletTirePurchasePointController controller;
	private LayoutInflater mLayoutInflater;
	private GsonAvailablePointListBean messageList = null;
	private final static String TAG = IntegralAdapter.class.getSimpleName();

	/**
	 * The Context drives inflation and colour lookup. The controller supplies the request queue
	 * and is kept for subclasses to call back into.
	 */
	public IntegralAdapter(Context c,
			MyWalletTirePurchasePointController controller) {
		super();
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
		mRequestQueue = controller.getRequestQueue();
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public abstract GsonAvailablePointListBean.Data getItem(int position);

	protected abstract GsonAvailablePointListBean getEntry(int position);

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		GsonAvailablePointListBean.Data data = getItem(position);

		// First use inflates the row and caches its views in a ViewHolder tag. Reused rows take
		// the holder from the tag instead.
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last position hides its divider. With two rows, row 0 shows it and row 1 hides
		// it.
		if (position < getCount() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		if (data != null) {
			// A null type or date is replaced with an empty string, so a recycled row never keeps
			// text from an earlier entry in these fields.
			if (data.type != null) {
				holder.tv_type.setText(data.type);
			} else {
				holder.tv_type.setText("");
			}
			if (data.date != null) {
				holder.tv_date.setText(data.date);
			} else {
				holder.tv_date.setText("");
			}
			// direction 1 prefixes "+" and uses the fd8a19 colour. Any other value prefixes "-"
			// and uses green. With point 20, direction 1 gives "+20" and direction 0 gives "-20".
			if (data.direction == 1) {
				holder.tv_point.setText("+" + data.point);
				holder.tv_point.setTextColor(mContext.getResources().getColor(
						R.color.app_text_color_fd8a19));
			} else {
				holder.tv_point.setText("-" + data.point);
				holder.tv_point.setTextColor(mContext.getResources().getColor(
						R.color.app_text_color_green_4fcb42));
			}
			// The description shows uuid only when it is non-null and non-empty. Otherwise it is
			// cleared to "".
			String des = "";
			if (data.uuid != null && data.uuid.length() > 0) {
				des = data.uuid;
			}
			holder.tv_des.setText(des);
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
