/*
 * Supplies the row layout for tire warehouse records and leaves loading and position lookup to a
 * subclass, which implements refreshData, getItem and getEntry. The subclass keeps count, the row
 * total that getCount returns, in step with the records it holds. getView inflates or recycles a
 * row, binds date, serial number, buyer name, plate and stock from the item at that position, and
 * fills the product name list.
 */
package com.jalnetro.market.view.tire.warehouse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseListBean;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseRecordsController;

import java.util.ArrayList;
import java.util.List;

public abstract class TireWarehouseRecordsAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	protected TireWarehouseRecordsController mController;
	protected RequestQueue mRequestQueue;
	/**
	 * Rows currently available; this class only reads it, and the subclass adds each page's size
	 * and resets it.
	 */
	protected int count;

	public TireWarehouseRecordsAdapter(Context context,
			TireWarehouseRecordsController controller) {
		mLayoutInflater = LayoutInflater.from(context);
		// The controller must not be null, since its request queue is read here at construction.
		mRequestQueue = controller.getRequestQueue();
		mController = controller;
	}

	protected abstract void refreshData();

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public abstract GsonTireWarehouseListBean.Data getItem(int position);

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonTireWarehouseListBean.Data gsonRecord = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_tirewarehouse_record, parent, false);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTime.setText(gsonRecord.date);
		holder.tvSN.setText(" 流水号:" + gsonRecord.uuid);
		// A blank username is shown as -, and a null plate shows as empty text after the label.
		holder.tv_name.setText("购买者姓名："+
				(StringUtils.isBlank(gsonRecord.username)
						?"-":gsonRecord.username));
		holder.tv_carNumber.setText("车牌号："+StringUtils.nullStrToEmpty(gsonRecord.licensePlate));
		holder.tvSubNumber.setText("共"+gsonRecord.stock+"条");

		// Product names are rebuilt on every bind because convertView may be a recycled row.
		addCodeToLinearLayout(holder.nameLL, gsonRecord.items);

		return convertView;
	}

	/**
	 * 填充商品名称列表，没有商品时显示占位文字
	 */
	private void addCodeToLinearLayout(
			MyLLAddViewOnLayoutView ll,
			GsonTireWarehouseListBean.Data.ProductList[] productLists) {
		// Clears views from the row's previous binding before adding new ones.
		ll.removeAllViews();

		List<View> newView = new ArrayList<>();

		// A null or empty product array gets a single placeholder line instead of an empty area.
		if (productLists==null||productLists.length==0) {
			View productView;
			productView = mLayoutInflater.inflate(
					R.layout.item_tirewarehouse_records_product_name_textview, ll, false);
			((TextView)productView).setText("未设置商品名称");
			newView.add(productView);
			ll.addViews(newView);
		}else {
			View productView;
			for (int i = 0; i < productLists.length; i++) {
				productView = mLayoutInflater.inflate(
						R.layout.item_tirewarehouse_records_product_name_textview, ll, false);

				((TextView)productView).setText(productLists[i].name);

				newView.add(productView);
			}
			ll.addViews(newView);
		}

	}
	
	private String getProductListString(
			GsonTireWarehouseListBean.Data.ProductList[] productLists) {
		if(productLists.length == 1) {
			return StringUtils.nullStrToEmpty(productLists[0].name);
		}
		String tireCodeHtml = StringUtils.nullStrToEmpty(productLists[0].name);

		for (int i = 1; i < productLists.length; i++) {
			tireCodeHtml += "\n";
			tireCodeHtml+=productLists[i].name;
		}
		return tireCodeHtml;
	}

	/**
	 * 多页时，通过总数量计算Entry
	 */
	protected abstract GsonTireWarehouseListBean getEntry(int position);

	/**
	 * Holds the row's views, looked up once in initView and stored as the row's tag for reuse.
	 */
	class ViewHolder {
		private TextView tvTime;
		private TextView tvSN;
		private TextView tv_name;
		private TextView tv_carNumber;
		private TextView tvSubNumber;
		private MyLLAddViewOnLayoutView nameLL;

		public void initView(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvSN = (TextView) view.findViewById(R.id.tv_sn);
			tvSubNumber = (TextView) view.findViewById(R.id.tv_subnumber);
			
			nameLL = (MyLLAddViewOnLayoutView) 
					view.findViewById(R.id.nameLL);

			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_carNumber= (TextView) view.findViewById(R.id.tv_carNumber);
		}
	}
}
