/*
 * Base class for wallet rebate lists: it renders each rebate entry into an item_integral_rebate
 * row, while subclasses supply the data. A subclass sets the protected count, returns entries from
 * getItem, loads pages through getEntry and reloads through refreshData, using the RequestQueue
 * and controller taken in the constructor. getView reads both getItem and getCount, so the two
 * must agree before the list is drawn.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonAvailableRebateListBean;
import com.jalnetro.market.view.wallet.controller.MyWalletTireRebateListController;

public abstract class RebateAdapter extends BaseAdapter{
	private static final String TAG = RebateAdapter.class.getSimpleName();
	protected Context mContext;
	private LayoutInflater mLayoutInflater;
	protected RequestQueue mRequestQueue;
	/**
	 * Row count reported by getCount; it stays 0 until a subclass sets it.
	 */
	protected int count;
	private GsonAvailableRebateListBean messageList = null;
	protected MyWalletTireRebateListController controller;
	
	public RebateAdapter(Context context, MyWalletTireRebateListController controller) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// The controller is dereferenced here, so it must not be null.
		mRequestQueue = controller.getRequestQueue();
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public abstract GsonAvailableRebateListBean.Data getItem(int position);

	@Override
	public long getItemId(int position) {
		return 0;
	}
	 
	/**
	 * Maps a list row to an entry index one to one; a subclass can override it when rows and
	 * entries differ.
	 */
	protected int getJsonItemPositionOfTheListViewPosition(int lvpos){
		return lvpos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonAvailableRebateListBean.Data item = getItem(position);
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_integral_rebate, parent, false);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Hides the divider on the last row only: with count 5, rows 0 to 3 show it and row 4 does
		// not.
		if (position < getCount() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		//populate view with data
		if (item != null) {
			if (item.type != null) {
				holder.tv_type.setText(item.type);
			} else {
				holder.tv_type.setText("");
			}
			if (item.date != null) {
				holder.tv_date.setText(item.date);
			} else {
				holder.tv_date.setText("");
			}
			// Only direction 1 is shown as a gain; every other value gets the minus sign and the
			// green colour.
			if (item.direction == 1) {
				holder.tv_point.setText("+" + String.valueOf(item.rebate));
				holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
			} else {
				holder.tv_point.setText("-" + String.valueOf(item.rebate));
				holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.app_text_color_green_4fcb42));
			}
			// An empty description is written even when there is no uuid, so a recycled row does
			// not keep old text.
			String des = "";
			if (item.uuid != null && item.uuid.length() > 0) {
				des = item.uuid;
			}
			
			holder.tv_des.setText(des);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_type;
		TextView tv_des;
		TextView tv_date;
		TextView tv_point;
		View divider;
	}

	public abstract void refreshData();
	protected abstract GsonAvailableRebateListBean getEntry(int page);
}
