/*
 * Feeds an array of order line items to a ListView, one row per item showing a thumbnail, name,
 * quantity, price and an optional unit. setData swaps in the array and tells the list to redraw,
 * and getCount reports zero until an array arrives. getView inflates a row layout only when the
 * list supplies no recycled view. It caches the row's child views in a ViewHolder stored as the
 * row's tag, then rebinds every field from the item at that position.
 */
package com.jalnetro.market.view.shop.order.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.order.detail.bean.GsonOrderDetailActivityOrderInfoBean;
import com.jalnetro.market.view.shop.order.detail.controller.AutoSpaceShopOrderDetailController;

public class AutoSpaceShopOrderDetailGoosdListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private GsonOrderDetailActivityOrderInfoBean.Item[] itemsList;
	private Context c;

	/**
	 * With a null context the constructor returns before storing anything, so both the context
	 * later handed to Glide and the inflater stay null.
	 */
	public AutoSpaceShopOrderDetailGoosdListAdapter(Context cs, AutoSpaceShopOrderDetailController controller) {
		if (cs == null) {
			return;
		}
		this.c = cs;
		mLayoutInflater = LayoutInflater.from(cs);
	}

	/**
	 * Keeps the caller's array itself rather than a copy and calls notifyDataSetChanged so the
	 * list re-queries count and rows; passing null makes the list empty.
	 */
	public void setData(GsonOrderDetailActivityOrderInfoBean.Item[] itemsList) {
		this.itemsList = itemsList;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (itemsList == null) {
			return 0;
		}
		return itemsList.length;
	}

	public GsonOrderDetailActivityOrderInfoBean.Item getItem(int position) {
		return itemsList[position];
	}

	/**
	 * Uses the item's own id, not its position, as the row id.
	 */
	public long getItemId(int position) {
		return itemsList[position].id;
	}

	@SuppressLint("SetTextI18n")
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonOrderDetailActivityOrderInfoBean.Item item = getItem(position);
		ViewHolder holder;

		// Inflates with attachToRoot false so the ListView adds the row itself; the holder set as
		// tag lets later recycled calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_order_listitem_goods_list, parent, false);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// uri
		String smallGoodsThumbUrl = StringUtils.smallImageUrl(item.image);

		// bitmap
		Glide.with(this.c).load(smallGoodsThumbUrl).apply(GlideOptionUtils.getFitCenterBasicRequestOptions(R.drawable.ic_goods_default_logo)).into(holder.goodsThumbImageView);

		// name
		holder.goodsNameTextView.setText(item.fullname);

		// count
		holder.goodsCountTextView.setText("×" + item.quantity);

		// price
		FunctionUtils.setPriceView(holder.goodsPriceTextView, holder.goodsPriceXiaoshuTextView, item.price);


		// unit
		if (!StringUtils.isBlank(item.unit)) {
			// Visibility is set in both branches because a recycled row may still show the unit of
			// the item it held before; a unit of kg is shown as " /kg" after the price.
			holder.unitTextView.setVisibility(View.VISIBLE);
			holder.unitTextView.setText(" /" + item.unit);
		} else {
			holder.unitTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView goodsCountTextView;
		ImageView goodsThumbImageView;
		TextView goodsNameTextView;
		TextView goodsPriceTextView;
		TextView goodsPriceXiaoshuTextView;
		TextView unitTextView;

		/**
		 * Looks up each child view once per inflated row; every id here must exist in the row
		 * layout inflated in getView.
		 */
		public void initView(View rootView) {
			goodsCountTextView = (TextView) rootView.findViewById(R.id.goods_count_tv);
			goodsThumbImageView = (ImageView) rootView.findViewById(R.id.goods_thumb_iv);
			goodsNameTextView = (TextView) rootView.findViewById(R.id.goods_name_tv);
			goodsPriceTextView = (TextView) rootView.findViewById(R.id.goods_price_tv);
			goodsPriceXiaoshuTextView = (TextView) rootView.findViewById(R.id.goods_price_xiaoshu_tv);
			unitTextView = (TextView) rootView.findViewById(R.id.unitTextView);
		}
	}
}
