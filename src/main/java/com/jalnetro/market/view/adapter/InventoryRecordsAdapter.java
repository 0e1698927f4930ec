/*
 * Abstract list adapter that shows one inventory record per row: its date with a serial number,
 * its first product's name, and its stock count. Subclasses supply count, the bean page for a
 * position through getEntry, and the index into that page's data array, and getItem joins the two.
 * Rows reuse their views through a ViewHolder stored as the view tag.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseListBean;
import com.jalnetro.market.controller.InventoryRecordsController;

/**
 * 库存记录的适配器
 */
public abstract class InventoryRecordsAdapter extends BaseAdapter {

	protected Context mContext;
	protected RequestQueue mRequestQueue;
	private LayoutInflater mLayoutInflater;
	private GsonTireWarehouseListBean messageList = null;
	/**
	 * Row count returned by getCount. Subclasses set it.
	 */
	protected int count;

	protected InventoryRecordsController controller;

	private final static String TAG = MyInventoryListViewAdapter.class
			.getSimpleName();

	/**
	 * Rows are inflated with the given Context, and the controller supplies the Volley request
	 * queue.
	 */
	public InventoryRecordsAdapter(Context c, InventoryRecordsController controller) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
		mRequestQueue = controller.getRequestQueue();
		this.controller = controller;
	}

	protected abstract GsonTireWarehouseListBean getEntry(int position);

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public GsonTireWarehouseListBean.Data getItem(int position) {
		GsonTireWarehouseListBean entry = getEntry(position);
		return entry == null ? null
				: entry.data[getJsonItemPositionOfTheListViewPosition(position)];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonTireWarehouseListBean.Data item = getItem(position);

		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_tirestoragesrecord,
					parent, false);

			mHolder = new ViewHolder();
			mHolder.initView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A position with no bean page still gets a row, with its text cleared so a recycled view
		// shows nothing stale.
		if (item == null) {
			mHolder.tvTimeAndSN.setText("");
			mHolder.tvName.setText("");
			mHolder.tvSubNumber.setText("");
			return convertView;
		}

		//  日期 流水号
		mHolder.tvTimeAndSN.setText(item.date + " 流水号:" + item.uuid);

		//商品
		if(item.items.length == 0) {
			// Only the first product's name is shown. An empty item list shows a no-product
			// placeholder.
			mHolder.tvName.setText("无商品");
		}else {
			mHolder.tvName.setText("商品：" + item.items[0].name);
		}
		//轮胎数量
		mHolder.tvSubNumber.setText(item.stock + "条");

		return convertView;
	}

	public void refreshData(){

	}

	class ViewHolder {
		private TextView tvTimeAndSN, tvSubNumber, tvName;


		public void initView(View mView) {
			tvTimeAndSN = (TextView) mView.findViewById(R.id.tv_time_and_sn);
			tvSubNumber = (TextView) mView.findViewById(R.id.tv_subnumber);
			tvName = (TextView) mView.findViewById(R.id.tv_tirename);

		}

	}

	/**
	 * Maps a list position to the index inside the page that getEntry returns.
	 */
	protected abstract int getJsonItemPositionOfTheListViewPosition(int lvpos);

}
