/*
 * Lists the popup's condition strings and highlights the entry equal to the selected value given
 * at construction.
 */
package com.jalnetro.market.view.store.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;

import java.util.List;

public class StoreFundListConditionAdapter extends BaseListAdapter<String> {

	/**
	 * Set only in the constructor, so showing a different choice needs a new adapter.
	 */
	private String selected;
	public StoreFundListConditionAdapter(Context context, List<String> data, String selected) {
		super(context, data , R.layout.item_my_wallet_history_install_fee_condition);
		this.selected=selected;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final String item = getItem(position);
		ViewHolder holder;
		if( view == null ) {
			view = inflateLayout();
			holder = new ViewHolder();
			holder.initView(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvName.setText(item);
		// Both branches set a color because a recycled row keeps whatever color it had last. If
		// selected equals the second entry, only that row gets the highlight color.
		if(item.equals(selected)) {
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
		}else {
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
		}
		return view;
	}

	class ViewHolder {
		
		private TextView tvName;
		
		public void initView(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_condition_name);
		}
	}
}
