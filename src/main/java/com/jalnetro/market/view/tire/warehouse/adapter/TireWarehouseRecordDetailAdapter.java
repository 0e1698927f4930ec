/*
 * Shows the products of one tire warehouse record as list rows, each with its name, its quantity
 * and, when present, its bar codes. setData swaps in the product array and redraws; a null array
 * yields no rows. getView reuses row views through a ViewHolder and rebuilds the bar code list on
 * each bind, drawing codes that contain 审核 in orange.
 */
package com.jalnetro.market.view.tire.warehouse.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseInfoBean;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseRecordDetailController;

import java.util.ArrayList;
import java.util.List;

public class TireWarehouseRecordDetailAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private TireWarehouseRecordDetailController mController;
	private GsonTireWarehouseInfoBean.ProductList[] mProductList;
	
	public TireWarehouseRecordDetailAdapter(TireWarehouseRecordDetailController controller) {
		mController = controller;
		// The controller also serves as the Context for the inflater.
		mLayoutInflater = LayoutInflater.from(mController);
	}
	
	public void setData(GsonTireWarehouseInfoBean.ProductList[] productList) {
		this.mProductList = productList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array before setData counts as empty, so the list requests no rows and getItem is
		// not reached.
		if (mProductList == null)
			return 0;

		return mProductList.length;
	}

	@Override
	public GsonTireWarehouseInfoBean.ProductList getItem(int position) {
		return mProductList[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so ids shift when setData replaces the array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonTireWarehouseInfoBean.ProductList gsonCar = getItem(position);
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_tirewarehouse_detail_product, parent, false);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(Html.fromHtml("<font color='#999999'>" + "出库商品：" + "</font>" + gsonCar.name));
		holder.tvNumber.setText(Html.fromHtml("<font color='#999999'>" + "出库数量：" + "</font>" + gsonCar.quantity+"条"));
		// Null or empty codes hide the whole code area; otherwise its contents are rebuilt,
		// because a recycled row may still hold another product's codes.
		if (gsonCar.barCodes==null || gsonCar.barCodes.length==0) {
			holder.codeRL.setVisibility(View.GONE);
		}else {
			holder.codeRL.setVisibility(View.VISIBLE);
			addCodeToLinearLayout(holder.codeLL, gsonCar.barCodes);
		}

		return convertView;
	}

	/**
	 * 用于获取带颜色的条形码列表
	 */
	private String getTireCodeHtml(String[] tireCode) {
		String tireCodeHtml = "";
		
		if (StringUtils.nullStrToEmpty(tireCode[0]).contains("审核")) {
			tireCodeHtml += "<font color='#fd8a19'>"
				+StringUtils.nullStrToEmpty(tireCode[0])+"</font>";
		}else {
			tireCodeHtml += StringUtils.nullStrToEmpty(tireCode[0]);
		}
		
		for (int i = 1; i < tireCode.length; i++) {
			tireCodeHtml += "，";
			if (StringUtils.nullStrToEmpty(tireCode[i]).contains("审核")) {
				tireCodeHtml += "<font color='#fd8a19'>"+
						StringUtils.nullStrToEmpty(tireCode[i])+"</font>";
			}else {
				tireCodeHtml+=StringUtils.nullStrToEmpty(tireCode[i]);
			}
		}
		return "<font color='#999999'>" + "条码号：" + "</font>" + tireCodeHtml;
	}
	
	/**
	 * 填充条码文字列表
	 * @param ll 线性布局
	 */
	void addCodeToLinearLayout(MyLLAddViewOnLayoutView ll, String[] barCode) {
		// Removes views left from a previous binding of this recycled layout before adding the new
		// ones.
		ll.removeAllViews();

		List<View> newView = new ArrayList<>();
		View productView;
		for (int i = 0; i < barCode.length; i++) {
			// The inflated layout must have a TextView root, because the result is cast to
			// TextView.
			productView = (TextView)mLayoutInflater.inflate(
					R.layout.item_tirewarehouse_detail_product_code_textview, ll, false);

			String barCodeContent = StringUtils.nullStrToEmpty(barCode[i]);
			// Null entries become empty text; entries containing 审核 are wrapped in an orange font
			// tag, and both kinds pass through Html.fromHtml.
			if (barCodeContent.contains("审核")) {
				((TextView)productView).setText(Html.fromHtml(
						"<font color='#fd8a19'>"+
						StringUtils.nullStrToEmpty(barCode[i])+"</font>"));
			}else {
				((TextView)productView).setText(Html.fromHtml(StringUtils.nullStrToEmpty(barCode[i])));
			}

			newView.add(productView);
		}
		// Adds all code views in a single addViews call after the loop.
		ll.addViews(newView);
	}

	/**
	 * Caches the row's views, found once in initView, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		private TextView tvName;
		private TextView tvNumber;
		// 显示商品条码列表
		private RelativeLayout codeRL;
		private MyLLAddViewOnLayoutView codeLL;

		public void initView(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvNumber = (TextView) view.findViewById(R.id.tv_number);
			
			codeRL = (RelativeLayout) view.findViewById(R.id.codeRL);
			codeLL = (MyLLAddViewOnLayoutView) 
					view.findViewById(R.id.codeLL);
		}
	}

}
