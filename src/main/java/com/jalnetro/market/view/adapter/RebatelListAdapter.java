/*
 * Shows a list of Rebate records, each row holding a type name, a date, a signed point value and a
 * description line. The flag given to the constructor picks the description: true shows the uuid
 * after a label, false shows the quantity with a label and unit. Row views are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.Rebate;

import java.util.List;

public class RebatelListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Rebate> mList;
	private boolean flag;
	private Context context;

	public RebatelListAdapter(Context context, List<Rebate> list, boolean flag) {
		this.mList = list;
		this.context = context;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Rebate rebate = mList.get(position);
		if (rebate != null) {
			if (rebate.getName() != null) {
				holder.tv_type.setText(rebate.getName());
			} else {
				holder.tv_type.setText("");
			}
			if (rebate.getDate() != null) {
				holder.tv_date.setText(rebate.getDate());
			} else {
				holder.tv_date.setText("");
			}
			if (rebate.getRebate() != null) {
				// Zero counts as a gain, so it gets the plus sign and the red colour.
				if (rebate.getRebate() >= 0) {
					holder.tv_point.setText("+ " + rebate.getRebate());
					holder.tv_point.setTextColor(context.getResources().getColor(R.color.refresh_progress_color_red));
				} else {
					holder.tv_point.setText("- " + rebate.getRebate());
					holder.tv_point.setTextColor(context.getResources().getColor(R.color.refresh_progress_color_green));
				}
			} else {
				holder.tv_point.setText("");
			}
			// Stays empty when the field for the chosen mode is null, so a recycled row never
			// shows the previous record's text.
			String des = "";
			if (flag) {
				if (rebate.getUuid() != null) {
					des = "交易流水号：" + rebate.getUuid();
				}
			} else {
				if (rebate.getQuantity() != null) {
					des = "入库数量: " + rebate.getQuantity() + " 条";
				}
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
	}
}
