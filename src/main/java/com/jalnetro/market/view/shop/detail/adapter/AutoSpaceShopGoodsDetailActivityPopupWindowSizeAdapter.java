/*
 * Drives a product spec picker in a popup. Each list row is one spec group from json.specList, and
 * each value in a group becomes a button inflated into that row. The selection is stored in the
 * beans' curr flags. Clicking a value sets its flag, clears the picks in later groups, redraws the
 * list and asks the controller to refresh the price and hint. Groups unlock in order, and a value
 * is offered only when it can still combine with the earlier picks in some entry of
 * json.prductSiblings. The remaining getters build the sorted id set of the current picks and look
 * up the sibling whose specificationValues equals it.
 */
package com.jalnetro.market.view.shop.detail.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.ArrayUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private AutoSpaceShopGoodsDetailController mController;
	private GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem json;

	/**
	 * Maps a group's name to the id of its chosen value; it is written both when a selected value
	 * is drawn and when a value is clicked.
	 */
	private HashMap<String, Integer> selectTypeCache;

	public AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter(AutoSpaceShopGoodsDetailController controller,
																  GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem json) {
		this.mController = controller;
		this.json = json;
		// The controller serves as the Context for inflation and also supplies the resources used
		// for button styling.
		mLayoutInflater = LayoutInflater.from(controller);
		selectTypeCache = new HashMap<String, Integer>();
	}

	@Override
	public int getCount() {
		// A missing bean or spec list yields an empty list instead of an exception.
		if (json == null) {
			return 0;
		}
		if (json.specList == null) {
			return 0;
		}
		return json.specList.length;
	}

	@Override
	public GsonAutoSpaceShopGoodsDetailInfoBean.SpecList getItem(int position) {
		// There is no null or range check here, so callers depend on getCount having bounded the
		// position.
		return json.specList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int t, View convertView, ViewGroup parent) {

		GsonAutoSpaceShopGoodsDetailInfoBean.SpecList item = getItem(t);
		ViewHolder vh = new ViewHolder();
		final int position = t;

		// A fresh row is inflated on every call and convertView is ignored, so each redraw
		// rebuilds all buttons from the current curr flags.
		convertView = mLayoutInflater.inflate(R.layout.item_product_detail_popwindow, parent, false);

		vh.titleTextView = (TextView) convertView.findViewById(R.id.title_tv);
		vh.vgPropContents = (LinearLayout) convertView.findViewById(R.id.myviewgroup);
		vh.titleTextView.setText(StringUtils.nullStrToEmpty(item.name));

		View[] views = new View[item.values.length];
		FocusableButton[] buttons = new FocusableButton[item.values.length];

		// 处理特殊情况
		if (position > (getNowSelectLinePosition() + 1)) {
			// Rows more than one past the last selected group stay fully disabled; e.g. with
			// groups 0 and 1 chosen and group 2 not, getNowSelectLinePosition gives 1, so row 2 is
			// editable and rows 3 onward are greyed.
			for (int i = 0, length = item.values.length; i < length; i++) {
				views[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, vh.vgPropContents, false);
				buttons[i] = (FocusableButton) views[i].findViewById(R.id.size_tv);
				buttons[i].setText(item.values[i].name);
				buttons[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));
				buttons[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_cccccc));
				buttons[i].setEnabled(false);
			}
			FunctionUtils.populateText(mController, vh.vgPropContents, views);
		} else {

			// 处理一般情况
			if (hasThisPositionSelected(position)) {
				for (int i = 0, length = item.values.length; i < length; i++) {
					views[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, vh.vgPropContents, false);
					buttons[i] = (FocusableButton) views[i].findViewById(R.id.size_tv);
					buttons[i].setText(item.values[i].name);

					// This is computed before the curr test, but only values that are not already
					// selected use it.
					boolean itemClickable = getItemClickable(position, i);

					// The chosen value gets the selected style and no click listener, and its id
					// is recorded in selectTypeCache.
					if (item.values[i].curr) {
						buttons[i].setBackgroundDrawable(mController.getResources().getDrawable(
								R.drawable.background_product_detail_size_child_textview_selected));
						buttons[i].setTextColor(mController.getResources().getColor(android.R.color.white));
						selectTypeCache.put(item.name, item.values[i].id);
					} else if (itemClickable) {
						buttons[i].setBackgroundDrawable(mController.getResources().getDrawable(
								R.drawable.background_product_detail_size_child_textview));
						buttons[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
						buttons[i].setOnClickListener(new LableClickListener(item.values[i].id, position, i));
						buttons[i].setEnabled(true);
					} else {
						buttons[i].setBackgroundDrawable(mController.getResources().getDrawable(
								R.drawable.background_product_detail_size_child_textview_disabled));
						buttons[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_cccccc));
						buttons[i].setEnabled(false);
					}
				}

			} else {
				// When this row has no pick yet, each value is enabled only if it still fits the
				// picks in earlier rows.
				for (int i = 0, length = item.values.length; i < length; i++) {
					views[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, vh.vgPropContents, false);
					buttons[i] = (FocusableButton) views[i].findViewById(R.id.size_tv);
					buttons[i].setText(item.values[i].name);

					if (getItemClickable(position, i)) {
						buttons[i].setBackgroundDrawable(mController.getResources().getDrawable(
								R.drawable.background_product_detail_size_child_textview));
						buttons[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
						buttons[i].setOnClickListener(new LableClickListener(item.values[i].id, position, i));
						buttons[i].setEnabled(true);
					} else {
						buttons[i].setBackgroundDrawable(mController.getResources().getDrawable(
								R.drawable.background_product_detail_size_child_textview_disabled));
						buttons[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_cccccc));
						buttons[i].setEnabled(false);
					}
				}
			}

			FunctionUtils.populateText(mController, vh.vgPropContents, views);
		}

		return convertView;
	}

	/**
	 * Row 0 is always open. For a later row, it gathers the candidate value id plus the first curr
	 * id from every earlier row. It returns true as soon as ArrayUtils.containArray accepts that
	 * id set against some sibling's specificationValues. An earlier row with no pick adds nothing,
	 * so the check then covers fewer ids.
	 */
	public boolean getItemClickable(int p, int sp) {
		if (p == 0) {
			return true;
		}

		Set<Integer> idsFromItem = new HashSet<Integer>();
		idsFromItem.add(getItem(p).values[sp].id);

		for (int i = 0; i < p; i++) {

			for (int j = 0; j < getItem(i).values.length; j++) {
				if (getItem(i).values[j].curr) {
					idsFromItem.add(getItem(i).values[j].id);
					break;
				}
			}

		}

		// The ids come from a HashSet, so they reach containArray in no particular order.
		Integer[] ids = (Integer[]) idsFromItem.toArray(new Integer[0]);
		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (ArrayUtils.containArray(ids, json.prductSiblings[i].specificationValues)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the row index and the value index of the button it is attached to.
	 */
	class LableClickListener implements View.OnClickListener {

		private int position;
		private int secondPosition;

		public LableClickListener(int id, int position, int secondPosition) {

			this.position = position;
			this.secondPosition = secondPosition;

		}

		@Override
		public void onClick(View v) {

			// Clicking the current pick again is ignored, so the later rows keep their choices.
			if (getItem(position).values[secondPosition].curr) {
				return;
			}

			// After this loop exactly one value in the row is marked curr.
			for (int i = 0; i < getItem(position).values.length; i++) {
				if (i != secondPosition) {
					getItem(position).values[i].curr = false;
				} else {
					getItem(position).values[i].curr = true;
					selectTypeCache.put(getItem(position).name, getItem(position).values[i].id);
				}
			}

			// Picks in later rows are dropped because they may no longer combine with the new
			// choice; only the first curr value in each later row is cleared.
			for (int i = position + 1; i < getCount(); i++) {

				for (int j = 0; j < getItem(i).values.length; j++) {
					if (getItem(i).values[j].curr) {
						getItem(i).values[j].curr = false;
						break;
					}
				}

			}

			// The data changes first, so both the redraw and the controller's price and hint
			// refresh read the new selection.
			notifyDataSetChanged();
			mController.reSetPopWindowPriceAndHint();
		}

	}

	public boolean hasThisPositionSelected(int position) {
		// A position past the end counts as having no selection.
		if (position >= getCount()) {
			return false;
		}

		boolean result = false;
		for (int i = 0; i < getItem(position).values.length; i++) {
			if (getItem(position).values[i].curr) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the index just before the first row with no pick. That is -1 when row 0 is empty,
	 * and 1 when rows 0 and 1 are picked but row 2 is not. When every row has a pick it returns
	 * count rather than count - 1. getView enables rows up to this value plus one.
	 */
	public int getNowSelectLinePosition() {
		int count = getCount();

		for (int i = 0; i < count; i++) {

			boolean hasThisPositionSelected = false;
			for (int j = 0; j < getItem(i).values.length; j++) {
				if (getItem(i).values[j].curr) {
					hasThisPositionSelected = true;
					break;
				}
			}

			if (!hasThisPositionSelected) {
				return i - 1;
			}

		}

		return count;
	}

	/**
	 * Joins the first chosen value name of each row with single spaces and skips rows without a
	 * pick; e.g. picks "Red" and "XL" give "Red XL". While the collected text is still blank, the
	 * next name replaces it instead of being appended after a space.
	 */
	public String getSizeHintText() {
		String name = "";
		for (int i = 0; i < json.specList.length; i++) {

			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {

					if (StringUtils.isBlank(name)) {
						name = StringUtils.nullStrToEmpty(json.specList[i].values[j].name);
					} else {
						name = name + " "
								+ StringUtils.nullStrToEmpty(json.specList[i].values[j].name);
					}

					break;
				}

			}

		}

		return name;
	}

	/**
	 * True only when the sorted pick ids equal some sibling's specificationValues element by
	 * element. Those arrays must therefore hold the same ids in ascending order.
	 */
	public boolean isHitOneProduct() {
		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {

			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					tempList.add(json.specList[i].values[j].id);
					break;
				}
			}

		}

		Integer[] ints = tempList.toArray(new Integer[tempList.size()]);
		Arrays.sort(ints);

		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(ints, json.prductSiblings[i].specificationValues)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * An exact match returns that sibling's price at once, even if earlier siblings already
	 * matched partly. Otherwise min and max cover every sibling that containArray accepts with the
	 * picked ids. E.g. matches priced 10 and 12 give the two formatted values joined by "~", while
	 * one price or equal prices give a single value. If nothing matches, both stay -1 and -1 is
	 * formatted.
	 */
	public String getPriceText() {

		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {

			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					tempList.add(json.specList[i].values[j].id);
					break;
				}
			}

		}

		Integer[] ints = tempList.toArray(new Integer[tempList.size()]);
		Arrays.sort(ints);

		double min = -1;
		double max = -1;

		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(ints, json.prductSiblings[i].specificationValues)) {

				return StringUtils.getFormattedNumberValue(json.prductSiblings[i].price.doubleValue(), 2, false);
			}

			if (ArrayUtils.containArray(ints, json.prductSiblings[i].specificationValues)) {
				double current = json.prductSiblings[i].price;
				if (min > current || min < 0) {
					min = current;
				}

				if (max < current) {
					max = current;
				}
			}
		}

		if (max == min){
			return StringUtils.getFormattedNumberValue(max, 2, false);
		}else{
			return StringUtils
				.getFormattedNumberValue(min, 2, false)
				+ "~"
				+ StringUtils.getFormattedNumberValue(max, 2, false);
		}
	}

	/**
	 * Returns the needPoint of the sibling that exactly matches the sorted pick ids, or null when
	 * no sibling does.
	 */
	public String getPointText() {

		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {

			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					tempList.add(json.specList[i].values[j].id);
					break;
				}
			}

		}

		Integer[] ints = tempList.toArray(new Integer[tempList.size()]);
		Arrays.sort(ints);

		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(ints, json.prductSiblings[i].specificationValues)) {

				return String.valueOf(json.prductSiblings[i].needPoint);
			}
		}

		return null;
	}

	/**
	 * 
	 * @return -1: 不存在
	 */
	public int getSelectedId() {
		// Collects the first picked id from each row and sorts the ids, because the exact match
		// below compares order as well as contents.
		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {

			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					tempList.add(json.specList[i].values[j].id);
					break;
				}
			}

		}

		Integer[] ints = tempList.toArray(new Integer[tempList.size()]);
		Arrays.sort(ints);

		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(ints, json.prductSiblings[i].specificationValues)) {
				return json.prductSiblings[i].id;
			}
		}

		return -1;
	}
	
	/**
	 * 获取当前选择的Item某尺码商品的购买数量，未设置时取起购数量
	 */
	public int getNowSelectItemBuyCount(GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling prductSibling){
		// Falls back to the sibling's sinceNum and stores it in userBuyCount, so later calls
		// return that stored value.
		int result = 0;
		
		if(prductSibling.userBuyCount == null){
			prductSibling.userBuyCount = prductSibling.sinceNum;
		}
		result = prductSibling.userBuyCount;
		
		return result;
	}
	
	/**
	 * 获取当前Item某商品的Sibling对象
	 */
	public GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling getSelectItem() {
		// Uses the same exact-match lookup as getSelectedId, but returns the sibling itself, or
		// null when none matches.
		GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling prductSiblingItem = null;
		
		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {

			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					tempList.add(json.specList[i].values[j].id);
					break;
				}
			}

		}

		Integer[] ints = tempList.toArray(new Integer[tempList.size()]);
		Arrays.sort(ints);

		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(ints, json.prductSiblings[i].specificationValues)) {
				prductSiblingItem = json.prductSiblings[i];
				break;
			}
		}
		
		return prductSiblingItem;
	}

	/**
	 * Builds a prompt naming the first row without a pick, or returns null when every row has one.
	 */
	public String getShowToastString() {
		for (int i = 0; i < json.specList.length; i++) {
			boolean hasSelection = false;
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					hasSelection = true;
					break;
				}
			}

			if (!hasSelection) {
				return "请选择" + json.specList[i].name;
			}

		}

		return null;
	}

	/**
	 * Used only as a local holder inside getView; it is never set as a view's tag.
	 */
	public class ViewHolder {
		TextView titleTextView;
		LinearLayout vgPropContents;
	}

}
