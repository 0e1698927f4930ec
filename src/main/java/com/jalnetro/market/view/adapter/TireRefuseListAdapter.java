/*
 * Renders a list of rejected orders, each row showing a short date, the order number and a nested
 * list of the rejected tires. Subclasses decide how list positions map to data by supplying
 * getEntry and getJsonItemPositionOfTheListViewPosition, which getItem combines to pick one order
 * record. Rows are recycled through a ViewHolder tag, but each bind builds a new
 * InnerTiresListviewAdapter for the nested list. Tire icons load through the controller's Volley
 * ImageLoader.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRejectionListBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.controller.TireRefusesController;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class TireRefuseListAdapter extends BaseAdapter {
	private static final String TAG = TireRefuseListAdapter.class
			.getSimpleName();

	protected RequestQueue mRequestQueue;
	protected TireRefusesController controller;
	protected Context mContext;
	private LayoutInflater mLayoutInflater;
	private GsonTireRejectionListBean messageList = null;
	protected int count;

	public TireRefuseListAdapter(Context c, TireRefusesController controller) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
		mRequestQueue = controller.getRequestQueue();
		this.controller = controller;
	}

	/**
	 * Returns the response bean holding the order for a list position, or null, in which case
	 * getItem also returns null.
	 */
	protected abstract GsonTireRejectionListBean getEntry(int position);

	/**
	 * Maps a list position to an index in the data array of the bean that getEntry returns for the
	 * same position.
	 */
	protected abstract int getJsonItemPositionOfTheListViewPosition(int position);

	@Override
	public GsonTireRejectionListBean.Data getItem(int position) {
		GsonTireRejectionListBean entry = getEntry(position);
		if (entry == null)
			return null;

		int itempos = getJsonItemPositionOfTheListViewPosition(position);
		return entry.data[itempos];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GsonTireRejectionListBean.Data item = getItem(position);
		// Holder
		ViewHolder mHolder = null;
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_tirerefuse,
					parent, false);
			mHolder = new ViewHolder();
			mHolder.initView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String date;
		// 格式化为 MM-dd，解析失败时截取第一个“-”之后的部分
		try {
			// With no hyphen at all, indexOf gives -1 and the offset becomes 0, so the fallback
			// shows the whole string.
			date = new SimpleDateFormat("MM-dd")
					.format(new SimpleDateFormat("yyyy-MM-dd").parse(item.date));
		} catch (ParseException e) {
			e.printStackTrace();
			date = item.date
					.substring(item.date.indexOf("-") + "-".length());
		}

		mHolder.tvDate.setText(StringUtils.nullStrToEmpty(date));
		mHolder.tvOrderCode.setText("订单号：" + item.uuid);
		// The status text is cleared on every bind, so a recycled row never keeps an older value.
		mHolder.tvOrderStatus.setText("");

		// 内层轮胎列表的适配
		mHolder.mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(
				mContext, controller);
		// The adapter just built is filled with this order's items; a null array gives it zero
		// rows.
		mHolder.mInnerTiresListviewAdapter.setData(item.items);

		// Expanded so the nested list measures to its full height inside the outer row, and made
		// disabled and unclickable so its rows don't take touches.
		mHolder.llTires.setExpanded(true);
		mHolder.llTires.setEnabled(false);
		mHolder.llTires.setPressed(false);
		mHolder.llTires.setClickable(false);
		mHolder.llTires.setAdapter(mHolder.mInnerTiresListviewAdapter);

		return convertView;
	}

	class ViewHolder {
		private TextView tvDate;
		private TextView tvOrderCode;
		private TextView tvOrderStatus;
		private ExpandableHeightListView llTires;

		private InnerTiresListviewAdapter mInnerTiresListviewAdapter;

		public void initView(View mView) {
			tvDate = (TextView) mView.findViewById(R.id.tv_date);
			tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
			tvOrderStatus = (TextView) mView.findViewById(R.id.tv_orderStatus);
			llTires = (ExpandableHeightListView) mView
					.findViewById(R.id.ll_tires);
		}
	}

	/**
	 * 内层轮胎列表的适配器
	 */
	public class InnerTiresListviewAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private GsonTireRejectionListBean.Data.ProductList[] itemsList;
		/**
		 * Loader from the controller, used for every tire icon in the nested rows.
		 */
		private ImageLoader mImageLoader;

		public InnerTiresListviewAdapter(Context c, TireRefusesController controller) {
			mLayoutInflater = LayoutInflater.from(c);
			mImageLoader = controller.getImageLoader();
		}

		public void setData(GsonTireRejectionListBean.Data.ProductList[] itemsList) {
			this.itemsList = itemsList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null array counts as zero rows.
			return itemsList == null ? 0 : itemsList.length;
		}

		@Override
		public GsonTireRejectionListBean.Data.ProductList getItem(int position) {
			return itemsList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GsonTireRejectionListBean.Data.ProductList item = getItem(position);
			// A new row is inflated on every call and convertView is never reused, which is why
			// the ViewHolder lint warning is suppressed.
			View view = mLayoutInflater.inflate(
					R.layout.item_tire_refuse_sub, parent, false);

			NetworkImageView ico = (NetworkImageView) view
					.findViewById(R.id.iv_tireicon);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvAllprice = (TextView) view
					.findViewById(R.id.tv_allprice);
			TextView tvRefuseNumber = (TextView) view
					.findViewById(R.id.tv_refusenumber);

			// The default logo shows while the icon loads and again if the load fails.
			ico.setErrorImageResId(R.drawable.ic_tires_default_logo);
			ico.setDefaultImageResId(R.drawable.ic_tires_default_logo);
			ico.setImageUrl(item.image, mImageLoader);
			tvName.setText(item.name);
			tvAllprice.setText(StringUtils.getFormattedNumberValue(item.price, 2, false));
			// Html.fromHtml parses the font tag so only the returned quantity is shown in color.
			tvRefuseNumber.setText(Html.fromHtml("拒收数量: <font color='#fd8a19'>"
					+ item.returnQuantity + "</font>"));

			View dashiv1 = view.findViewById(R.id.dashiv1);
			// The dashed divider is hidden on the last row: with 3 items, position 2 meets 2 >= 3
			// - 1 and hides it, while positions 0 and 1 show it.
			dashiv1.setVisibility(position >= getCount() - 1 ? View.GONE
					: View.VISIBLE);
			return view;
		}
	}
}
