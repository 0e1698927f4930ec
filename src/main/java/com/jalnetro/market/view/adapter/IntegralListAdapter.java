/*
 * Concrete list adapter that shows a caller-supplied list of Integral records in the
 * item_integral_rebate layout. getView reads each record straight from the list, sets its name,
 * date and signed, coloured point value, and builds the description line. The constructor's flag
 * picks what that line shows: a labelled transaction number from getUuid, or a labelled quantity
 * from getQuantity.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.Integral;

import java.util.List;

public class IntegralListAdapter extends BaseAdapter {

	class ViewHolder {
		TextView tv_date;
		TextView tv_des;
		TextView tv_type;
		TextView tv_point;

	}

	/**
	 * The list is held by reference, not copied, so changes the caller makes appear after the
	 * adapter is notified.
	 */
	private List<Integral> mList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * true shows the transaction-number description, false shows the quantity description.
	 */
	private boolean flag;

	public IntegralListAdapter(Context context, List<Integral> list,
			boolean flag) {
		this.mList = list;
		this.context = context;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked to read from it.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_integral_rebate, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_point = (TextView) convertView
					.findViewById(R.id.tv_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are bound from mList by position, because getItem is not used for binding.
		Integral integral = mList.get(position);
		if (integral != null) {
			if (integral.getName() != null) {
				holder.tv_type.setText(integral.getName());
			} else {
				holder.tv_type.setText("");
			}
			if (integral.getDate() != null) {
				holder.tv_date.setText(integral.getDate());
			} else {
				holder.tv_date.setText("");
			}
			// getPoint can return null, so it is checked before the numeric comparison unboxes it.
			// A null point clears the field.
			if (integral.getPoint() != null) {
				// Zero or more uses the red refresh colour with a "+ " prefix. Below zero uses the
				// green refresh colour.
				if (integral.getPoint() >= 0) {
					holder.tv_point.setText("+ " + integral.getPoint());
					holder.tv_point.setTextColor(context.getResources()
							.getColor(R.color.refresh_progress_color_red));
				} else {
					holder.tv_point.setText("- " + integral.getPoint());
					holder.tv_point.setTextColor(context.getResources()
							.getColor(R.color.refresh_progress_color_green));
				}
			} else {
				holder.tv_point.setText("");
			}
			String des = "";
			// With flag set, only a non-null uuid fills the line. Without it, only a non-null
			// quantity does. Either way, des stays "" when the chosen value is missing.
			if (flag) {
				if (integral.getUuid() != null) {
					des = "交易流水号：" + integral.getUuid();
				}
			} else if (integral.getQuantity() != null) {
				des = "入库数量: " + integral.getQuantity() + " 条";
			}
			holder.tv_des.setText(des);
		}
		return convertView;
	}
}
