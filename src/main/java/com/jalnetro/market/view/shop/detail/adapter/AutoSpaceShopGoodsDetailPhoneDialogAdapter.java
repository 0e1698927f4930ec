/*
 * Shows the given phone number strings one per row, reusing row views by storing a ViewHoder in
 * each view's tag. A null array counts as empty.
 */
package com.jalnetro.market.view.shop.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;

public class AutoSpaceShopGoodsDetailPhoneDialogAdapter extends BaseAdapter{
	private String[] phoneNumbers;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	
	public AutoSpaceShopGoodsDetailPhoneDialogAdapter(Context context, String[] phoneNumbers){
		mContext = context;
		this.phoneNumbers = phoneNumbers;
		
		if(mContext == null){
			return;
		}
		
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return phoneNumbers == null? 0 : phoneNumbers.length;
	}

	@Override
	public String getItem(int position) {
		return phoneNumbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder vh = null;
		// A new row is inflated only when there is no view to reuse. Otherwise the holder saved in
		// the tag supplies the text view without another lookup.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_goods_detail_phone_dialog, parent, false);
			vh = new ViewHoder();
			vh.initView(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHoder)convertView.getTag();
		}
		
		vh.phoneTextView.setText(getItem(position));
		
		return convertView;
	}
	
	class ViewHoder{
		TextView phoneTextView;
		
		public void initView(View view){
			// The row layout must contain its text view under the platform id android.R.id.text1.
			this.phoneTextView = (TextView)view.findViewById(android.R.id.text1);
		}
	}

}
