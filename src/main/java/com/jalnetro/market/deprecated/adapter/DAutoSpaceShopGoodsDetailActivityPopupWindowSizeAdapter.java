/*
 * Shows one row per spec group of a goods item, each row holding a button for every value in that
 * group, and tracks the choice in the `curr` flags of the bean's values, which the click listener
 * changes in place. Rows unlock in order: a row more than one past the last unbroken run of
 * selected rows is fully disabled, and in an open row a value is enabled only if some product
 * sibling matches it together with the choices in earlier rows. A click selects one value, clears
 * every later row, redraws and asks the controller to refresh price and hint. The query methods
 * take the first selected id of each row, sort them and look up product siblings for an exact
 * match (id, price, points, item) or a price range.
 */
package com.jalnetro.market.deprecated.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.utils.ArrayUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.deprecated.controller.DAutospaceShopGoodsDetailController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用于商品详情中的属性选择BaseAdapter
 */

@Deprecated
public class DAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter extends BaseAdapter {
	/**
	 * Serves both as the Context for inflating and resources and as the target of the price/hint
	 * refresh after a click.
	 */
	private DAutospaceShopGoodsDetailController mController;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds all selection state: getView, the query methods and the click listener read and write
	 * `curr` on its spec values.
	 */
	private GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem json;
	/**
	 * Maps a spec group's name to the id of its selected value; filled both while rendering and on
	 * click.
	 */
	private HashMap<String, Integer> selectTypeCache;

	public DAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter(DAutospaceShopGoodsDetailController controller, GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem json) {
		this.mController = controller;
		this.json = json;
		mLayoutInflater = LayoutInflater.from(mController);
		selectTypeCache = new HashMap<String, Integer>();
	}

	@Override
	public int getCount() {
		// Only this method checks for null; getItem and the query methods read json.specList
		// directly, so they need it non-null.
		return (json == null || json.specList == null) ? 0 : json.specList.length;
	}

	@Override
	public GsonAutoSpaceShopGoodsDetailInfoBean.SpecList getItem(int position) {
		return json.specList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonAutoSpaceShopGoodsDetailInfoBean.SpecList item = getItem(position);
		// A fresh row is inflated on every call and convertView is ignored, so each redraw
		// rebuilds every value button from the current `curr` flags.
		View mConvertView = mLayoutInflater.inflate(R.layout.item_product_detail_popwindow, parent, false);
		ViewHolder mHolder = new ViewHolder();
		mHolder.titleTextView = (TextView) mConvertView.findViewById(R.id.title_tv);
		mHolder.vgPropContents = (LinearLayout) mConvertView.findViewById(R.id.myviewgroup);
		mHolder.titleTextView.setText(StringUtils.nullStrToEmpty(item.name));
		final View[] parent_views = new View[item.values.length];
		final FocusableButton[] views = new FocusableButton[item.values.length];
		// Example: rows 0 and 1 selected, row 2 not, so getNowSelectLinePosition gives 1 and rows
		// 0–2 stay open while rows 3 and on are disabled; with nothing selected it gives -1 and
		// only row 0 is open.
		if (position > getNowSelectLinePosition()+1) {// 比当前点击+2行以后的行全部设置为不可点击
			for (int i = 0; i < item.values.length; i++) {
				parent_views[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, mHolder.vgPropContents, false);
				views[i] = (FocusableButton) parent_views[i].findViewById(R.id.size_tv);
				views[i].setText(item.values[i].name);
				views[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));
				views[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_cccccc));
				views[i].setEnabled(false);
			}
			FunctionUtils.populateText(mController, mHolder.vgPropContents, parent_views);
		} else {
			boolean hasThisPositionSelected = hasThisPositionSelected(position);
			if (hasThisPositionSelected) {
				for (int i = 0; i < item.values.length; i++) {
					parent_views[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, mHolder.vgPropContents, false);
					views[i] = (FocusableButton) parent_views[i].findViewById(R.id.size_tv);
					views[i].setText(item.values[i].name);
					boolean isViewClickable = getItemClickable(position, i);// 当前Item即使被手动选中了，如果当前position位置属性与以前选中位置属性中的任意一个也能搭配出一个相对应的结果则显示其选中状态
					// The selected value gets no listener and keeps its enabled state, so tapping
					// it again does nothing.
					if (item.values[i].curr) {
						views[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_selected));
						views[i].setTextColor(mController.getResources().getColor(android.R.color.white));
						selectTypeCache.put(item.name, item.values[i].id);
					} else if (isViewClickable) {
						views[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview));
						views[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
						// The id passed in is not kept by the listener, which works from the row
						// and value indexes alone.
						views[i].setOnClickListener(new LableClickListener(item.values[i].id, position, i));
						views[i].setEnabled(true);
					} else {
						views[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));
						views[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_cccccc));
						views[i].setEnabled(false);
					}
				}
			} else {
				for (int i = 0; i < item.values.length; i++) {
					parent_views[i] = mLayoutInflater.inflate(R.layout.item_product_detail_size_child_textview, mHolder.vgPropContents, false);
					views[i] = (FocusableButton) parent_views[i].findViewById(R.id.size_tv);
					views[i].setText(item.values[i].name);
					boolean isViewClickable = getItemClickable(position, i);
					if (isViewClickable) {
						views[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview));
						views[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
						views[i].setOnClickListener(new LableClickListener(item.values[i].id, position, i));
						views[i].setEnabled(true);
					} else {
						views[i].setBackgroundDrawable(mController.getResources().getDrawable(R.drawable.background_product_detail_size_child_textview_disabled));
						views[i].setTextColor(mController.getResources().getColor(R.color.app_text_color_cccccc));
						views[i].setEnabled(false);
					}
				}
			}
			FunctionUtils.populateText(mController, mHolder.vgPropContents, parent_views);
		}
		return mConvertView;
	}

	/**
	 * 当前position位置属性与以前选中位置属性中的任意一个也能搭配出一个相对应的结果
	 * 
	 * @param itemPosition
	 *            当前属性所在item位置
	 * @param viewPosition
	 *            当前属性所在属性中的位置
	 */
	public boolean getItemClickable(int itemPosition, int viewPosition) {
		// The candidate value's id is joined with the first selected id of each earlier row, e.g.
		// candidate 7 with earlier picks 3 and 5 gives {3, 5, 7}; the value is clickable when
		// ArrayUtils.containArray accepts that set against any sibling's specificationValues.
		if (itemPosition != 0) {
			boolean isClickable = false;
			Set<Integer> selectedId = new HashSet<Integer>();
			selectedId.add(getItem(itemPosition).values[viewPosition].id);
			for (int i = 0; i < itemPosition; i++) {
				for (int j = 0; j < getItem(i).values.length; j++) {
					if (getItem(i).values[j].curr) {
						selectedId.add(getItem(i).values[j].id);
						break;
					}
				}
			}
			Integer[] seleteId = selectedId.toArray(new Integer[0]);
			// json.prductSiblings must be non-null here and in every query method below.
			for (int i = 0; i < json.prductSiblings.length; i++) {
				if (ArrayUtils.containArray(seleteId, json.prductSiblings[i].specificationValues)) {
					isClickable = true;
					break;
				}
			}
			return isClickable;
		} else {
			return true;// 第一个item全部可选
		}
	}

	/**
	 * 获取出最后一个有被选中位置的position
	 * 
	 * @return 当前位置，如果都没有选中则返回-1
	 */
	public int getNowSelectLinePosition() {
		// Walks rows from 0 and stops at the first row with no selection, stepping back one so the
		// last selected row is returned; if every row has a selection the loop runs out and
		// returns getCount(), and with no rows it returns 0.
		int i = 0;
		for (i = 0; i < getCount(); i++) {
			boolean hasThisPositionSelected = false;
			for (int j = 0; j < getItem(i).values.length; j++) {
				if (getItem(i).values[j].curr) {
					hasThisPositionSelected = true;
					break;
				}
			}
			if (!hasThisPositionSelected) {
				--i;
				break;
			}
		}
		return i;
	}

	/**
	 * Returns false for a position at or past getCount(), otherwise true as soon as any value in
	 * that row is selected.
	 */
	public boolean hasThisPositionSelected(int position) {
		if (position < getCount()) {
			boolean hasThisPositionSelected = false;
			for (int j = 0; j < getItem(position).values.length; j++) {
				if (getItem(position).values[j].curr) {
					hasThisPositionSelected = true;
					return hasThisPositionSelected;
				}
			}
			return hasThisPositionSelected;
		} else {
			return false;
		}
	}

	/**
	 * Joins the first selected value name of each row with single spaces, in row order, skipping
	 * rows with no choice, e.g. "Red" and "XL" give "Red XL"; while the text is still blank the
	 * next name replaces it instead of being appended.
	 */
	public String getSizeHintText() {
		String hintString = "";
		for (int i = 0; i < json.specList.length; i++) {
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					if (!StringUtils.isBlank(hintString)) {
						hintString += " " + StringUtils.nullStrToEmpty(json.specList[i].values[j].name);
					} else {
						hintString = StringUtils.nullStrToEmpty(json.specList[i].values[j].name);
					}
					break;
				}
			}
		}
		return hintString;
	}

	/**
	 * 当前选中属性是否能够直接命中某个产品
	 */
	public boolean isHitOneProduct() {
		boolean isHitOneProduct = false;
		List<Integer> selectId = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					selectId.add(json.specList[i].values[j].id);
					break;
				}
			}
		}
		Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
		// Arrays.equals compares by position, so a sibling matches only if its specificationValues
		// hold exactly these ids in ascending order with no extras.
		Arrays.sort(integer);
		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
				isHitOneProduct = true;
				break;
			}
		}
		return isHitOneProduct;
	}

	/**
	 * 获取当前选中属性下面对应的价格，显示方式为 0.01~189.00
	 */
	public String getPriceText() {
		// An exact sibling match wins at once, even after partial matches were seen; otherwise the
		// min and max price over siblings accepted by ArrayUtils.containArray are kept, giving one
		// value when equal or "min~max", e.g. 10 and 25.5 give "10.00~25.50".
		String price = null;
		List<Integer> selectId = new ArrayList<Integer>();
		double minPrice = -1;
		double maxPrice = -1;
		for (int i = 0; i < json.specList.length; i++) {
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					selectId.add(json.specList[i].values[j].id);
					break;
				}
			}
		}
		Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
		Arrays.sort(integer);
		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
				price = StringUtils.getFormattedNumberValue(json.prductSiblings[i].price.doubleValue(), 2, false);
				break;
			} else if (ArrayUtils.containArray(integer, json.prductSiblings[i].specificationValues)) {
				double tmpPrice = json.prductSiblings[i].price;
				// -1 marks min as unset so the first partial match sets it; max starts at -1 so
				// any non-negative price replaces it.
				if (minPrice > tmpPrice || minPrice < 0) {
					minPrice = tmpPrice;
				}
				if (maxPrice < tmpPrice) {
					maxPrice = tmpPrice;
				}
			}
		}
		// When no sibling matches at all, both bounds stay -1 and that value is what gets
		// formatted.
		if (price == null) {
			if (maxPrice == minPrice) {
				price = StringUtils.getFormattedNumberValue(maxPrice, 2, false);
			} else {
				price = StringUtils.getFormattedNumberValue(minPrice, 2, false) + "~" + StringUtils.getFormattedNumberValue(maxPrice, 2, false);
			}
		}
		return price;
	}

	/**
	 * 获取当前选中属性下面积分，显示方式为 14
	 * 
	 * @return 如果没有命中产品则返回null
	 */
	public String getPointText() {
		// Same exact-match lookup as getPriceText, but returns the sibling's needPoint as a
		// string; partial matches give nothing.
		String price = null;
		List<Integer> selectId = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					selectId.add(json.specList[i].values[j].id);
					break;
				}
			}
		}
		Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
		Arrays.sort(integer);
		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
				price = String.valueOf(json.prductSiblings[i].needPoint);
				break;
			}
		}
		return price;
	}

	/**
	 * 获取当前选中属性下命中的产品ID
	 * 
	 * @return 如果没有相关产品则返回-1
	 */
	public int getSelectedId() {
		// Same sorted exact-match lookup, returning the matched sibling's id.
		int id = -1;
		List<Integer> selectId = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					selectId.add(json.specList[i].values[j].id);
					break;
				}
			}
		}
		Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
		Arrays.sort(integer);
		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
				id = json.prductSiblings[i].id;
				break;
			}
		}
		return id;
	}

	/**
	 * 获取当前选中属性下命中的产品
	 * 
	 * @return 如果没有相关产品则返回Null
	 */
	public GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling getSelectItem() {
		// Same sorted exact-match lookup, returning the sibling itself.
		GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling item = null;
		List<Integer> selectId = new ArrayList<Integer>();
		for (int i = 0; i < json.specList.length; i++) {
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					selectId.add(json.specList[i].values[j].id);
					break;
				}
			}
		}
		Integer[] integer = selectId.toArray(new Integer[selectId.size()]);
		Arrays.sort(integer);
		for (int i = 0; i < json.prductSiblings.length; i++) {
			if (Arrays.equals(integer, json.prductSiblings[i].specificationValues)) {
				item = json.prductSiblings[i];
				break;
			}
		}
		return item;
	}

	/**
	 * Names the first row, in order, that has no selected value; returns null when every row has
	 * one or when there are no rows.
	 */
	public String getShowToastString() {
		String showString = null;
		for (int i = 0; i < json.specList.length; i++) {
			boolean isSelected = false;
			for (int j = 0; j < json.specList[i].values.length; j++) {
				if (json.specList[i].values[j].curr) {
					isSelected = true;
					break;
				}
			}
			if (!isSelected) {
				showString = "请选择" + json.specList[i].name;
				break;
			}
		}
		return showString;
	}

	/**
	 * Bound to one value button by its row index and its index within that row.
	 */
	class LableClickListener implements View.OnClickListener {
		private int position;
		private int secondPosition;

		public LableClickListener(int specValueId, int position, int secondPosition) {
			this.position = position;
			this.secondPosition = secondPosition;
		}

		@Override
		public void onClick(View v) {
			// Acts only on a value that is not yet selected, so repeat clicks do not clear later
			// rows.
			if (getItem(position).values[secondPosition].curr == false) {
				for (int i = 0; i < getItem(position).values.length; i++) {// 设置当前属性属性被选中
					if (i != secondPosition) {
						getItem(position).values[i].curr = false;
					} else {
						getItem(position).values[i].curr = true;
						selectTypeCache.put(getItem(position).name, getItem(position).values[i].id);
					}
				}
				// Later rows' allowed values depend on this row's choice, so their picks are
				// cleared; each row is assumed to hold at most one selected value, hence the
				// break.
				for (int i = position + 1; i < getCount(); i++) {// 清空之前选中的属性
					for (int j = 0; j < getItem(i).values.length; j++) {
						if (getItem(i).values[j].curr) {
							getItem(i).values[j].curr = false;
							break;
						}
					}
				}
				// Flags are updated before both calls, so the redraw and the controller's refresh,
				// which reads the query methods, both see the new selection.
				notifyDataSetChanged();
				mController.reSetPopWindowPriceAndHint();
			}
		}
	}

	/**
	 * Used only as a local holder inside getView; it is never set as a view tag.
	 */
	public class ViewHolder {
		TextView titleTextView;
		LinearLayout vgPropContents;
	}
}
