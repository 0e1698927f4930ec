/*
 * Grid adapter for the main screen's fixed menu tiles, each an icon plus a label. The constructor
 * builds seven entries in initData, all with the same default logo, a zero new-count and hasNew
 * false. getView takes the entry for a position from getItem and binds its drawable and name
 * through a ViewHolder cached in the tile's tag. The inner MainActivityGridViewItem holds the
 * per-tile values, and its factory method builds fresh instances.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivityGridViewAdapter extends BaseAdapter {
	class ViewHolder {
		ImageView iv;
		TextView tv;

	}

	public Context mContext;
	/**
	 * Current tile list, replaced as a whole by initData.
	 */
	public List<MainActivityGridViewItem> data;
	public LayoutInflater mLayoutInflater;

	public MainActivityGridViewAdapter(Context c) {
		super();
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);

		initData();
	}

	/**
	 * Builds the entries in a local list and assigns it to the field at the end, so the adapter
	 * only ever sees the complete list. Tile order follows the add order.
	 */
	public void initData() {
		List<MainActivityGridViewItem> data = new ArrayList<>();

		data.add(new MainActivityGridViewItem().getGridViewItem("中策轮胎",
				R.drawable.ic_goods_default_logo, 0, false));
		data.add(new MainActivityGridViewItem().getGridViewItem("车空间商城",
				R.drawable.ic_goods_default_logo, 0, false));
		data.add(new MainActivityGridViewItem().getGridViewItem("服务订单",
				R.drawable.ic_goods_default_logo, 0, false));
		data.add(new MainActivityGridViewItem().getGridViewItem("积分返利",
				R.drawable.ic_goods_default_logo, 0, false));
		data.add(new MainActivityGridViewItem().getGridViewItem("客户管理",
				R.drawable.ic_goods_default_logo, 0, false));
		data.add(new MainActivityGridViewItem().getGridViewItem("保养查询",
				R.drawable.ic_goods_default_logo, 0, false));
		data.add(new MainActivityGridViewItem().getGridViewItem("我的资产",
				R.drawable.ic_goods_default_logo, 0, false));

		this.data = data;
	}

	@Override
	public int getCount() {
		// Returns zero for a null list, otherwise the tile count (seven after initData).
		return data == null ? 0 : data.size();
	}

	@Override
	public MainActivityGridViewItem getItem(int position) {
		// Returns null for a null list or a position at or past the end. Negative positions are
		// not checked.
		return data == null || position >= data.size() ? null : data
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// getView uses the item without a null check, so it relies on position being below
		// getCount().
		MainActivityGridViewItem data = getItem(position);

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_main_gridview,
					parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.item_main_gridview_name_tv);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_main_gridview_logo_iv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getDrawable(int) is the deprecated single-argument form, which is what the deprecation
		// suppression on this method covers.
		holder.iv.setImageDrawable(mContext.getResources().getDrawable(
				data.resourceId));
		holder.tv.setText(data.name);
		return convertView;
	}

	/**
	 * MainActivity GridView 上各个Item的数据类型
	 * 
	 */
	public class MainActivityGridViewItem {
		public String name;
		public int resourceId;
		/**
		 * newCount and hasNew are stored by the factory method, and getView does not read them.
		 */
		public int newCount;
		public boolean hasNew;

		/**
		 * Creates and fills a new item and leaves the instance it is called on unchanged. Because
		 * the class is a non-static inner class, that caller instance needs an enclosing adapter.
		 */
		public MainActivityGridViewItem getGridViewItem(String name,
				int resourceId, int newCount, boolean hasNew) {
			MainActivityGridViewItem item = new MainActivityGridViewItem();
			item.name = name;
			item.resourceId = resourceId;
			item.newCount = newCount;
			item.hasNew = hasNew;
			return item;
		}
	}
}
