/*
 * Adapter over a list of ProductList entries. Each row shows a product name, a quantity with a
 * tire unit, and a scanned barcode. Items come from the list given to BaseListAdapter, and rows
 * reuse their views through a ViewHolder stored as the view tag.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseInfoBean;
import com.jalnetro.market.controller.TireWarehouseController;

import java.util.List;

public class TireInventoryRecordDetailAdapter extends
		BaseListAdapter<GsonTireWarehouseInfoBean.ProductList> {
	private TireWarehouseController mController;
	
	public TireInventoryRecordDetailAdapter(Context context,
			List<GsonTireWarehouseInfoBean.ProductList> list) {
		super(context, list, R.layout.item_inventory_detail);
	}

	public void setController(TireWarehouseController controller) {
		mController = controller;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonTireWarehouseInfoBean.ProductList tireWareHouse = getItem(position);
		ViewHolder mHolder;
		if (convertView == null) {
			// New rows come from the base class's inflateLayout. The holder finds the text views
			// once and is stored as the tag for reuse.
			convertView = inflateLayout();
			mHolder = new ViewHolder();
			mHolder.initView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		//商品名称
		mHolder.tvName.setText("出库商品：" + tireWareHouse.name);
		//出库数量
		mHolder.tvNumber.setText("出库数量：" + tireWareHouse.quantity+"条");
		//扫描码
		mHolder.tvScanNumber.setText("轮胎条码：" + tireWareHouse.scanner);

		return convertView;
	}

	/**
	 * Holds the three text views looked up once per inflated row.
	 */
	class ViewHolder {
		private TextView tvNumber, tvScanNumber, tvName;

		public void initView(View mView) {
			tvName = (TextView) mView.findViewById(R.id.tv_name);
			tvNumber = (TextView) mView.findViewById(R.id.tv_number);
			tvScanNumber = (TextView) mView.findViewById(R.id.tv_codes);
		}
	}
}
