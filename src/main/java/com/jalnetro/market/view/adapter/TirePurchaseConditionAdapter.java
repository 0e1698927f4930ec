/*
 * Shows each purchase-condition string as the text of one row, inflating the layout passed to
 * BaseListAdapter and reusing rows through a ViewHolder kept in the view's tag.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;

import java.util.List;

public class TirePurchaseConditionAdapter extends BaseListAdapter<String> {

	public TirePurchaseConditionAdapter(Context context, List<String> dataList) {
		super(context, dataList, R.layout.item_tire_purch_condition);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String tireItem = getItem(position);
		ViewHolder mHolder = null;
		// A new row is inflated and its holder attached as the tag only once; a recycled view
		// supplies its stored holder, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflateLayout();
			mHolder = new ViewHolder();
			mHolder.initView(convertView);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// The string is shown as is, so a null item leaves the row empty.
		mHolder.tvName.setText(tireItem);
		
		return convertView;
	}
	class ViewHolder {
		private TextView tvName;
		
		public void initView(View mView) {
			tvName = (TextView) mView.findViewById(R.id.tv_condition_name);
		}
	}

}
