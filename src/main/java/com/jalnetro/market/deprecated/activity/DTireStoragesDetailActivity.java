/*
 * Shows one tire purchase order in detail. A ListView carries a header with the receiver, date,
 * order number and status, adapter rows for the tires, and a footer with the prices, sources and
 * totals. initView wires the views, hides the list and the commit bar, and hooks the commit button
 * to comfirmUpload. Every onResume calls refreshData. RefreshUI fills all views from
 * gsonTireStorageDetailBean and uses isShowCommitButton to decide whether the commit bar appears.
 */
package com.jalnetro.market.deprecated.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.BetterHighlightSpan;
import com.jalnetro.market.common.tools.FontColorSpan;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.adapter.DTireStoragesDetailAdapter;
import com.jalnetro.market.deprecated.controller.DTireStorageDetailController;

@Deprecated
public class DTireStoragesDetailActivity extends
		DTireStorageDetailController {

	/**
	 * Holds the header and footer around the adapter rows, and stays invisible until RefreshUI
	 * runs.
	 */
	private ListView llTires;

	private View headerView;
	/**
	 * Commit bar taken from the activity layout, outside the list; isShowCommitButton toggles it
	 * between GONE and VISIBLE.
	 */
	private View bottomView;
	private View footerView;

	private TextView tvDate;
	private TextView tvReceiverAddress;
	private TextView tvReceiverName;
	private TextView tvReceiverPhone;
	private TextView tvOrderCode;
	private TextView tvStatus;


	private TextView tvRefusePrice;
	private TextView tvReceivePrice;
	private TextView tvTireFrom;
	private TextView tvTirePerson;
	private TextView tvAllnumber;
	private TextView tvTotalPrice;

	private Button btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tirestorages_detail);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("订单详情");

		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		// The toolbar's back arrow behaves like the system back key.
		toolbar.setNavigationOnClickListener(v -> {
			DTireStoragesDetailActivity.this.onBackPressed();
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for fresh order data each time the activity returns to the foreground, not only on
		// first creation.
		refreshData();
	}

	@Override
	protected void initView() {
		// The list must be found first, because both inflate calls below use it as the parent for
		// layout params without attaching to it.
		llTires = (ListView) findViewById(R.id.ll_tires);
		initHeaderView();
		initBottomView();
		// headerView and footerView stay null until the two init methods above have run, and both
		// are added before setAdapter, the order older ListView versions require.
		llTires.addHeaderView(headerView);
		llTires.addFooterView(footerView);
		mTireStoragesDetailAdapter = new DTireStoragesDetailAdapter(this);
		llTires.setAdapter(mTireStoragesDetailAdapter);
		// Kept hidden until RefreshUI has filled the header and footer, so empty placeholders
		// never show.
		llTires.setVisibility(View.INVISIBLE);
		bottomView = findViewById(R.id.bottom_view);
		bottomView.setVisibility(View.GONE);
		btnCommit = (Button) findViewById(R.id.btn_storage_detail_confirm);
		btnCommit.setOnClickListener(v->comfirmUpload(btnCommit));

	}

	private void initBottomView() {
		// Inflated with attachToRoot false, because initView adds it as the list footer; its text
		// views are kept for RefreshUI to fill.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.bottomview_tire_storage_detail, llTires, false);

		tvRefusePrice = (TextView) footerView.findViewById(R.id.tv_refuseprice);
		tvReceivePrice = (TextView) footerView
				.findViewById(R.id.tv_result_price);
		tvTireFrom = (TextView) footerView.findViewById(R.id.tv_tire_from);
		tvTirePerson = (TextView) footerView.findViewById(R.id.tv_tire_person);
		tvAllnumber = (TextView) footerView.findViewById(R.id.tv_allNumber);
		tvTotalPrice = (TextView) footerView.findViewById(R.id.tv_totalprice);

	}

	private void initHeaderView() {
		// Inflated without attaching, like the footer; initView adds it as the list header.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.headerview_tire_storage_detail, llTires, false);
		tvReceiverAddress = (TextView) headerView
				.findViewById(R.id.tv_tire_storage_detail_receiver_address);
		tvReceiverPhone = (TextView) headerView
				.findViewById(R.id.tv_tire_storage_detail_receiver_tel);
		tvReceiverName = (TextView) headerView
				.findViewById(R.id.tv_tire_storage_detail_receiver_name);
		tvDate = (TextView) headerView.findViewById(R.id.tv_date);
		tvOrderCode = (TextView) headerView.findViewById(R.id.tv_orderCode);
		tvStatus = (TextView) headerView.findViewById(R.id.tv_orderStatus);

	}

	@SuppressLint("SetTextI18n")
	@Override
	public void RefreshUI() {
		llTires.setVisibility(View.VISIBLE);
		// Extra line spacing of 8dp, converted to pixels for the current screen density.
		tvReceiverAddress.setLineSpacing(DensityUtils.dp2px(this, 8), 1f);
		// The label is six characters: a space, four characters and a space. The spans below style
		// 0..6 as the label and 6..end as the two separator spaces plus the address.
		String addressInfo = " 收货地址 ";
		SpannableStringBuilder ssb = new SpannableStringBuilder(addressInfo
				+ "  " + getAddress());
		// Label styling on 0..6: a BetterHighlightSpan in orange with two dp values, 11sp text and
		// a white font color. All spans are exclusive at both ends, so text inserted at the edges
		// is not restyled.
		ssb.setSpan(new BetterHighlightSpan(getResources().getColor(
				R.color.app_text_color_fd8a19),DensityUtils.dp2px(this,8),DensityUtils.dp2px(this,1)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(11, true), 0, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(
				new FontColorSpan(getResources().getColor(android.R.color.white)), 0, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The grey color and 13sp size run to ssb.length(), so they cover an address of any
		// length.
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.app_text_color_666666)), 6, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(13,true), 6, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvReceiverAddress.setText(ssb);
		tvReceiverName.setText(getReceiverName());
		tvReceiverPhone.setText(getTel());

		tvRefusePrice.setText(getRefusePrice());
		tvReceivePrice.setText(getResultPrice());
		tvTireFrom.setText(getTireFrom());
		tvTirePerson.setText(getDelivery());
		// createDate holds a numeric timestamp string and is shown as month-day; a non-numeric
		// value makes Long.parseLong throw NumberFormatException.
		tvDate.setText(StringUtils.TimeStamp2Date(
				Long.parseLong(gsonTireStorageDetailBean.data.orderInfo.createDate), "MM-dd"));
		tvOrderCode.setText("订单号：" + gsonTireStorageDetailBean.data.orderInfo.purchOrderSn);
		// Shipping state is checked first: an unshipped order gets the not-shipped label and no
		// commit bar whatever its purchase status. Only orders that are not unshipped reach the
		// purchOrderStatus branches.
		if(gsonTireStorageDetailBean.data.orderInfo.shippingStatus.equals("unshipped")){
			//未发货
			tvStatus.setText("未发货");
			tvStatus.setTextColor(getResources().getColor(R.color.app_text_color_999999));
			isShowCommitButton(false);
		}else if(gsonTireStorageDetailBean.data.orderInfo.purchOrderStatus.equals("unstocked")){
			tvStatus.setText("待入库");
			tvStatus.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
			// The commit bar stays only while some tires are neither stocked nor rejected, and
			// null counts are taken as 0. Example: totalNum 10 with items (stock 6, reject 2) and
			// (stock null, reject 2) sums to 6+2+0+2 = 10, so the bar is hidden. If the second
			// reject were 1, the sum would be 9 and the bar would show.
			int totalNum = gsonTireStorageDetailBean.data.orderInfo.totalNum;
			int storageOrRejectNum=0;
			for(int j = 0;j<gsonTireStorageDetailBean.data.orderInfo.itemList.length;j++) {
				Integer stockNum=gsonTireStorageDetailBean.data.orderInfo.itemList[j].stockNum==null?0:gsonTireStorageDetailBean.data.orderInfo.itemList[j].stockNum;
				Integer rejectNum=gsonTireStorageDetailBean.data.orderInfo.itemList[j].rejectNum==null?0:gsonTireStorageDetailBean.data.orderInfo.itemList[j].rejectNum;
				storageOrRejectNum+=stockNum;
				storageOrRejectNum+=rejectNum;
			}
			if (totalNum==storageOrRejectNum){
				isShowCommitButton(false);
			}else {
				isShowCommitButton(true);
			}
		}else if (gsonTireStorageDetailBean.data.orderInfo.purchOrderStatus.equals("stocked")){
			tvStatus.setText("已入库");
			tvStatus.setTextColor(getResources().getColor(R.color.app_text_color_999999));
			isShowCommitButton(false);
		}else if (gsonTireStorageDetailBean.data.orderInfo.purchOrderStatus.equals("cancelled")){
			tvStatus.setText("已取消");
			tvStatus.setTextColor(getResources().getColor(R.color.app_text_color_999999));
		}

		// The count and the total appear in orange through Html font tags; the total price first
		// goes through StringUtils.getFormattedNumberValue.
		tvAllnumber.setText(Html.fromHtml("共 <font color='#fd8a19'>"
				+ gsonTireStorageDetailBean.data.orderInfo.totalNum + "</font> 件商品"));
		tvTotalPrice.setText(Html.fromHtml("合计： <font color='#fd8a19'>¥"
				+ StringUtils.getFormattedNumberValue(gsonTireStorageDetailBean.data.orderInfo.totalPrice, 2,false)
				+ "</font>"));
		// The rows come from the same bean as the header and footer, and scrolling to the top
		// brings the header back into view after each refresh.
		mTireStoragesDetailAdapter.setData(gsonTireStorageDetailBean);
		llTires.scrollTo(0, 0);
	}

	@Override
	public void isShowCommitButton(boolean isShow) {
		if(!isShow) {
			bottomView.setVisibility(View.GONE);
		}else{
			bottomView.setVisibility(View.VISIBLE);
		}
	}

}
