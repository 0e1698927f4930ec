/*
 * Binds tire storage orders into list rows, each showing a month-day date, the order serial, a
 * status label and a nested, fully expanded list of the order's products. Subclasses own the data:
 * they set count and map each list position to a response bean and to an index in its data array,
 * and getItem combines the two. getView gives every row a fresh inner adapter holding the products
 * and the order status, and that status decides whether each product line shows its stocked
 * quantity.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.controller.TireStoragesController;

public abstract class TireStoragesFragmentAdapter extends BaseAdapter {
	private static final String TAG = TireStoragesFragmentAdapter.class.getSimpleName();

    /**
     * Row total reported by getCount; the base class never changes it, so subclasses must keep it
     * matching what getEntry and the position mapping can resolve.
     */
    protected int count;
    protected Context mContext;
    protected TireStoragesController controller;
    protected RequestQueue mRequestQueue;

    private GsonTireStoragesBean messageList = null;
    private ImageLoader mImageLoader;
    private LayoutInflater mLayoutInflater;
    private int mMode;

    public TireStoragesFragmentAdapter(Context context, TireStoragesController controller, int mode){
    	mContext = context;
    	mLayoutInflater = LayoutInflater.from(context);
    	// Taken from the controller once and shared by every inner adapter for loading product
    	// icons.
    	mImageLoader = controller.getImageLoader();
    	this.controller = controller;
    	mMode = mode;
    }
    
    /**
     * Empty hook that subclasses may override.
     */
    public void refreshData() {
	}

	@Override
	public GsonTireStoragesBean.Data getItem(int position) {
		GsonTireStoragesBean entry = getEntry(position);
		if (entry == null)
			return null;
		int itempos = getJsonItemPositionOfTheListViewPosition(position);
		return entry.data[itempos];
	}
	
	protected abstract GsonTireStoragesBean getEntry(int position);
	
	/**
	 * The returned index must lie within the data array of the bean getEntry gives for the same
	 * position, or the array access in getItem throws.
	 */
	protected abstract int getJsonItemPositionOfTheListViewPosition(int position);

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@SuppressLint("SetTextI18n")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GsonTireStoragesBean.Data item = getItem(position);
		ViewHolder mHolder;
		// Inflates and tags a holder only for new rows; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_tirestorages, parent, false);
			mHolder = new ViewHolder();
			mHolder.initView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// createDate is parsed as a long, so a non-numeric value throws NumberFormatException; the
		// number is formatted with the month-day pattern.
		mHolder.tvDate.setText(StringUtils.TimeStamp2Date(Long.parseLong(item.createDate),"MM-dd"));
		mHolder.tvOrderCode.setText("订单号："+item.sn);

		// Maps the three status codes to display labels.
		if (item.status.equals("unstocked")){
			mHolder.tvStatus.setText("待入库");
		} else if (item.status.equals("stocked")){
			mHolder.tvStatus.setText("已入库");
		} else if (item.status.equals("cancelled")){
			mHolder.tvStatus.setText("已取消");
		}

		// setStatus does not notify, so both data and status are set before setAdapter, which is
		// when the inner list first reads its rows.
		mHolder.mInnerTiresListviewAdapter = new InnerTiresListviewAdapter();
		mHolder.mInnerTiresListviewAdapter.setData(item.productList);
		mHolder.mInnerTiresListviewAdapter.setStatus(item.status);
		// The inner list is expanded to show all products inside the outer row and made
		// non-interactive.
		mHolder.llTires.setExpanded(true);
		mHolder.llTires.setEnabled(false);
		mHolder.llTires.setPressed(false);
		mHolder.llTires.setClickable(false);
		mHolder.llTires.setAdapter(mHolder.mInnerTiresListviewAdapter);

		return convertView;
	}

	class ViewHolder {

		private TextView tvDate,tvOrderCode,tvStatus;
		private ExpandableHeightListView llTires;
		private InnerTiresListviewAdapter mInnerTiresListviewAdapter;

		public void initView(View mView) {
			tvDate = (TextView) mView.findViewById(R.id.tv_date);
			tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
			tvStatus = (TextView) mView.findViewById(R.id.tv_orderStatus);
			llTires = (ExpandableHeightListView) mView.findViewById(R.id.ll_tires);
			// The list divider is removed because each product layout toggles its own divider
			// view.
			llTires.setDivider(null);
		}
	}

    public class InnerTiresListviewAdapter extends BaseAdapter{

    	/**
    	 * May be null until setData is called; getCount then reports 0.
    	 */
    	private GsonTireStoragesBean.Data.ProductList[]  itemsList;
    	/**
    	 * Starts empty so the equals check in getView works before setStatus is called.
    	 */
    	private String mStatus = "";
		
		public void setData(GsonTireStoragesBean.Data.ProductList[] list){
			itemsList	=  list;
			notifyDataSetChanged();
		}

		public void setStatus(String status){
			mStatus = status;
		}

		@Override
		public int getCount() {
			return itemsList  == null ? 0 : itemsList.length;
		}

		@Override
		public GsonTireStoragesBean.Data.ProductList getItem(int position) {
			return itemsList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"ViewHolder", "SetTextI18n"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GsonTireStoragesBean.Data.ProductList item = getItem(position);
			// Inflates a new view on every call; convertView is not reused.
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_tire_storage_sub, parent, false);
			NetworkImageView ico = (NetworkImageView) view.findViewById(R.id.iv_tireicon);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_allprice);

			// The same logo is both placeholder and error image, so a missing or failing URL still
			// shows it.
			ico.setDefaultImageResId(R.drawable.ic_tires_default_logo);
			ico.setErrorImageResId(R.drawable.ic_tires_default_logo);
			ico.setImageUrl(item.image, mImageLoader);
			tvName.setText(item.name);
			tvPrice.setText(StringUtils.getFormattedNumberValue(item.price, 2,false));
			tvNumber.setText("×"+item.num);

			//最后一项分割线
			View divider = view.findViewById(R.id.divider);
			// Hides the divider only on the last product: with 3 products, positions 0 and 1 show
			// it and position 2 hides it.
			divider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

			//入库数量
			TextView tvHasStorageNumber = (TextView) view.findViewById(R.id.tv_has_storage_number);
			// Stocked orders always show the stocked quantity, even 0; other statuses show it only
			// when nonzero, so a pending order with storaged 0 hides the line.
			if (mStatus.equals("stocked")){
				tvHasStorageNumber.setVisibility(View.VISIBLE);
				tvHasStorageNumber.setText(Html.fromHtml("实入库：<font color='#fd8a19'>"+item.storaged+"</font>"));
			} else {
				if (item.storaged == 0) {
					tvHasStorageNumber.setVisibility(View.GONE);
				} else {
					tvHasStorageNumber.setVisibility(View.VISIBLE);
					tvHasStorageNumber.setText(Html.fromHtml("实入库：<font color='#fd8a19'>" + item.storaged + "</font>"));
				}
			}
			return view;
		}

    }
}
