/*
 * Feeds a category grid with up to seven categories from json.data plus one fixed "more products"
 * cell at the end, so the grid has at most eight cells. getCount, getItem, getItemId and getView
 * all treat the last position, or any position past the data, as that extra cell, so their checks
 * must stay in step. When imageJson has an entry at a cell's position, that image URL replaces the
 * cell's normal icon. setFestivalImageJson swaps that data in later and redraws the grid.
 */
package com.jalnetro.market.view.shop.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.shop.main.bean.AutoSpaceShopMainPopularCategoryData;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;

public class AutoSpaceShopMainPopolarCategoryGridviewAdapter extends BaseAdapter {

	public Context mContext;
	public GsonAutoSpaceShopMainCategoryDataBean json;
	public LayoutInflater mLayoutInflater;
	/**
	 * May be null; each cell index is matched to the same index in its data array.
	 */
	private GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson;
	
	public AutoSpaceShopMainPopolarCategoryGridviewAdapter(BaseActivity context, GsonAutoSpaceShopMainCategoryDataBean json, GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson){
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		this.json = json;
		this.imageJson = imageJson;
	}
	
	/**
	 * Builds a new entry for the trailing cell on each call, with the panel_all drawable and the
	 * label "更多商品".
	 */
	public AutoSpaceShopMainPopularCategoryData getAutoSpaceShopMainPopularCategoryData(){
		return new AutoSpaceShopMainPopularCategoryData().getCategoryData(R.drawable.panel_all, "更多商品", 8, true);
	}

	@Override
	public int getCount() {
		// Example: 10 categories give 8 cells, index 7 is the extra cell, and categories 7 to 9
		// are not shown; 3 categories give 4 cells with the extra one at index 3; no categories
		// give a single cell.
		if(json.data.length > 7){
			return 8;
		}
		else{
			return json.data.length + 1;
		}
	}

	@Override
	public Object getItem(int index) {
		if(index >= json.data.length || index == getCount() - 1){
			return getAutoSpaceShopMainPopularCategoryData();
		}
		else{
			return json.data[index];
		}
	}

	@Override
	public long getItemId(int index) {
		if(index >= json.data.length || index == getCount() - 1){
			// The extra cell has no data id, so it reports -1.
			return -1;
		}
		else{
			return json.data[index].id;
		}
	}
	
	public boolean isShowFestivalIcon(int index){
		// True only when festival data exists and reaches this index; a shorter array leaves the
		// later cells on their own icons.
		return this.imageJson != null && this.imageJson.data.length > index;
	}
	
	public String getShowFestivalIconUrl(int index){
		return this.imageJson.data[index].image;
	}
	
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		// The extra cell always inflates a fresh view and sets no tag, so a recycled view that
		// came from it has a null tag and is rebuilt by the check in the other branch.
		if(index == json.data.length || index == getCount() - 1){
			AutoSpaceShopMainPopularCategoryData item = (AutoSpaceShopMainPopularCategoryData) getItem(index);
			convertView = mLayoutInflater.inflate(R.layout.item_main_gridview, parent, false);
			TextView nameTV = (TextView) convertView.findViewById(R.id.item_main_gridview_name_tv);
			ImageView logoIV = (ImageView) convertView.findViewById(R.id.item_main_gridview_logo_iv);
			
				nameTV.setText(item.categoryName);
			
			if(isShowFestivalIcon(index)){
				// The entry's own drawable also serves as the placeholder while the festival image
				// loads.
				Glide.with(mContext).load(getShowFestivalIconUrl(index)).apply(GlideOptionUtils.getBasicRequestOptions(item.imageResourceID)).into(logoIV);
			}
			else{
				Glide.with(mContext).load(item.imageResourceID).apply(GlideOptionUtils.getBasicRequestOptions(item.imageResourceID)).into(logoIV);
			}
			
			
			return convertView;
			
		}
		else{
			GsonAutoSpaceShopMainCategoryDataBean.Data item = (GsonAutoSpaceShopMainCategoryDataBean.Data) getItem(index);
			
			// Reuses convertView only when it carries a ViewHolder tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_main_gridview, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item_main_gridview_name_tv);
				holder.iv = (ImageView) convertView.findViewById(R.id.item_main_gridview_logo_iv);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv.setText(item.name);
			
			if(isShowFestivalIcon(index)){
				Glide.with(mContext).load(getShowFestivalIconUrl(index)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.panel_all)).into(holder.iv);
			}
			else{
				Glide.with(mContext).load(item.image).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.panel_all)).into(holder.iv);
			}
			
			return convertView;
		}
	}

	private class ViewHolder {
		TextView tv;
		ImageView iv;
	}
	
	/**
	 * Replacing the data alone would not repaint the visible cells; notifyDataSetChanged makes the
	 * grid call getView again.
	 */
	public void setFestivalImageJson(GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson){
		this.imageJson = imageJson;
		this.notifyDataSetChanged();
	}
	
	
	
}
