/*
 * Feeds an ExpandableListView of car brands grouped by initial: each group is one
 * CarBrandInitialData, and its children are the entries in its dataList. A caller sets the chosen
 * brand id with setSelectBrandId, which redraws the rows so the matching child gets a shaded
 * background. setSelection then finds that brand's group and child and scrolls the list to it.
 * getLatters builds the index labels for the groups, with one fixed entry ahead of them.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCarBrandAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandList;
	/**
	 * -1 means no brand is chosen; setSelection ignores negative ids.
	 */
	private int selectBrandId;
	private ExpandableListView lvCarBrands;

	public SelectCarBrandAdapter(SelectCarBrandActivity context, List<GsonCarBrandListBean.CarBrandInitialData> carBrandList, ExpandableListView lvCarBrands) {
		super();
		// With a null context every field keeps its default, so mCarBrandList stays null and
		// getGroupCount returns 0.
		if(context!=null){
			mContext = context;
			mCarBrandList = carBrandList;
			this.selectBrandId = -1;
			this.lvCarBrands = lvCarBrands;
		}
	}

	@Override
	public int getGroupCount() {
		return mCarBrandList == null ? 0 : mCarBrandList.size();
	}
	public void setSelectBrandId(int brandId) {
		this.selectBrandId = brandId;
		notifyDataSetChanged();
	}
	/**
	 * Set by the first setSelection that finds the brand and never cleared, so only that first
	 * call scrolls smoothly.
	 */
	private boolean hasSelectedPosition;
	public void setSelection() {
		LogUtils.e("setSelection" + selectBrandId);
		if (selectBrandId >= 0) {//若brandid合法才用
			int[] re = getGroupAndChildPositionByBrandId(selectBrandId);
			if (re[0] >= 0 && re[1] >= 0) {
				// The first jump smooth-scrolls to the child's flat list position and selects the
				// child from a task posted 250 ms later; later calls select at once.
				if (!hasSelectedPosition) {
					hasSelectedPosition = true;
					lvCarBrands.smoothScrollToPosition(lvCarBrands.getFlatListPosition(ExpandableListView.getPackedPositionForChild(re[0], re[1])));
					lvCarBrands.postDelayed(() -> lvCarBrands.setSelectedChild(re[0], re[1], true), 250);
				} else {
					lvCarBrands.setSelectedChild(re[0], re[1], true);
				}
			}
		}
	}
	
	/**
	 * Linear search over every group and child that returns the first match, or {-1, -1} when no
	 * child has the id. For example, if brand 42 is the fifth child of the third group, the result
	 * is {2, 4}.
	 */
	private int[] getGroupAndChildPositionByBrandId(int brandId) { // 根据id定位到group和child
		int[] result = new int[] { -1, -1 }; // 目标位置的group、child
		GsonCarBrandListBean.CarBrandInitialData data = null;
		GsonCarBrandListBean.Data childData = null;
		for (int i = 0; i < getGroupCount(); i++) {
			data = getGroup(i);
			if (data != null) {
				for (int j = 0; j < getChildrenCount(i); j++) {
					childData = getChild(i, j);
					if (childData != null && (childData).id == brandId) {
						LogUtils.e(((GsonCarBrandListBean.Data) childData).id + "|" + String.valueOf(i) + String.valueOf(j));
						result[0] = i;
						result[1] = j;
						return result;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes every group has a non-null dataList.
		return getGroup(groupPosition).dataList.size();
	}

	@Override
	public GsonCarBrandListBean.CarBrandInitialData getGroup(int groupPosition) {
		return mCarBrandList.get(groupPosition);
	}

	@Override
	public GsonCarBrandListBean.Data getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).dataList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GsonCarBrandListBean.CarBrandInitialData data = getGroup(groupPosition);
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_car_brand_group, parent, false);
			holder = new GroupViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tv.setText(data.initial);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivBrandIco;
		private TextView tvBrandName;
		private View dividerView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// 某个车系view
		GsonCarBrandListBean.Data item = getChild(groupPosition, childPosition);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_car_brand_child, parent, false);
			mHolder = new ViewHolder();
			mHolder.ivBrandIco = (ImageView) convertView.findViewById(R.id.iv_brand_ico);
			mHolder.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brandname);
			mHolder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Checked on every bind, since a recycled row may still carry the highlight of another
		// brand.
		if (item.id == selectBrandId) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_e5e5e5));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		}

		// Loads the brand image with the request options GlideOptionUtils builds around
		// ic_car_temp, fitted to the centre of the view.
		Glide.with(mContext).load(item.img)
				.apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).
						fitCenter())
				.into(mHolder.ivBrandIco);

		mHolder.tvBrandName.setText(item.name);

		// For a group of 3 children, only position 2 gives 2 + 1 == 3.
		if (childPosition + 1 == getChildrenCount(groupPosition)) { // 此项是本组最后一项,没有下横线
			(mHolder.dividerView).setVisibility(View.GONE);
		} else {
			(mHolder.dividerView).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class GroupViewHolder {
		public TextView tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The list has one more entry than there are groups, so from index 1 on, label i belongs to
	 * group i - 1.
	 */
	public List<String> getLatters() {
		List<String> list = new ArrayList<>();
		list.add("热");
		if (mCarBrandList != null) {
			for (int i = 0; i < mCarBrandList.size(); i++) {
				GsonCarBrandListBean.CarBrandInitialData brandInitialData = mCarBrandList.get(i);
				list.add(brandInitialData.initial);
			}
		}
		return list;
	}
}
