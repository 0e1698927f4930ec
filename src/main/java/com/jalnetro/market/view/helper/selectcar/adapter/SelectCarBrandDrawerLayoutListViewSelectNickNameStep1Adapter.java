/*
 * Fetches the sub-brands of one brand from the server and shows them in a drawer list, grouped by
 * the second comma-separated field of each entry's fullName. refreshData sends a request with the
 * stored brandId, so setBrandId must come first. The response is grouped by initChild and
 * addToGroup, then flattened by setChildData into one list where each group name String is
 * followed by that group's Data entries. The list is handed to the controller under the same
 * brandId. setDataSet shows a list that is already built without sending a request.
 */
package com.jalnetro.market.view.helper.selectcar.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.selectcar.bean.CarBrandSortGroup;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandSortListBean;
import com.jalnetro.market.view.helper.selectcar.controller.SelectCarBrandController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter extends BaseAdapter {

	private static final String TAG = SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter.class.getSimpleName();

	private LayoutInflater mLayoutInflater;
	private SelectCarBrandController controller;
	public String brandName;
	private String brandId;
	/**
	 * Holds String group titles and GsonCarBrandSortListBean.Data entries side by side; getView
	 * tells the two kinds apart by runtime type.
	 */
	private List<Object> dataSet;

	public SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter(SelectCarBrandController controller) {
		this.controller = controller;
		mLayoutInflater = LayoutInflater.from(controller);
	}

	/**
	 * Shows the drawer loading view, hides it again in both callbacks, and on a valid reply
	 * rebuilds dataSet before redrawing.
	 */
	public void refreshData() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("brandId", brandId);
		controller.setDrawerLayoutLoadingViewVisiable(true);
		String url = HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getCAR_BRAND_SORT(), parameters);
		GsonRequest<GsonCarBrandSortListBean> request = new GsonRequest<GsonCarBrandSortListBean>(Method.GET, url, null,
				GsonCarBrandSortListBean.class, response -> {
					if (controller == null)
						return;
					controller.setDrawerLayoutLoadingViewVisiable(false);
					if (!FunctionUtils.isGsonDataVaild(response, controller))
						return;

					dataSet = initChild(response);

					controller.setChildData(brandId, dataSet);

					notifyDataSetChanged();

				}, error -> {
					controller.showLoadError();
					controller.setDrawerLayoutLoadingViewVisiable(false);
				});
		if (controller == null)
			return;
		// Cancelling everything tagged CAR_BRAND_LOAD_TAG first leaves this as the only pending
		// request, so a reply for an earlier brand is not delivered after this one.
		controller.getRequestQueue().cancelAll("CAR_BRAND_LOAD_TAG");
		controller.addRequestToRequestQueue(request, "CAR_BRAND_LOAD_TAG");
	}

	/**
	 * Example: entries d1, d2, d3 with fullNames "p,G1", "q,G2", "r,G1" give groups G1[d1,d3] and
	 * G2[d2], flattened to ["G1", d1, d3, "G2", d2]. A null or empty response gives an empty list.
	 */
	private List<Object> initChild(GsonCarBrandSortListBean data) {
		List<Object> child = new ArrayList<Object>();
		List<CarBrandSortGroup> items = new ArrayList<CarBrandSortGroup>();
		if (data != null && data.items != null && data.items.length > 0) {
			for (int i = 0; i < data.items.length; i++) {
				items = addToGroup(items, data.items[i]);
			}
		} else {
			Log.e("setChild", "data为空");
		}

		child = setChildData(child, items);
		return child;
	}

	private List<Object> setChildData(List<Object> child, List<CarBrandSortGroup> items) {
		if (child == null)
			child = new ArrayList<Object>();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				child.add(items.get(i).name);
				if (items.get(i).datas != null && items.get(i).datas.size() > 0) {
					for (int j = 0; j < items.get(i).datas.size(); j++) {
						child.add(items.get(i).datas.get(j));
					}
				}
			}
		}
		return child;
	}

	/**
	 * Returns the field after the first comma, so "X,Y,Z" gives "Y". Returns null when there is no
	 * comma.
	 */
	public String getGroupName(String fullName) {
		if (fullName != null && fullName.contains(",")) {
			return fullName.split(",")[1];
		} else {
			return null;
		}
	}

	/**
	 * Groups keep the order in which their names first appear. An entry joins the first group with
	 * an equal name. Because TextUtils.equals treats two nulls as equal, all entries without a
	 * comma land in one group named null.
	 */
	private List<CarBrandSortGroup> addToGroup(List<CarBrandSortGroup> list, GsonCarBrandSortListBean.Data data) {
		if (!CollectionUtils.isEmpty(list)) {// 如果传入的列表不为空
			boolean isExist = false;
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.equals(list.get(i).name, getGroupName(data.fullName))) {// 如果集合中已经存在分组,就需要加到已知分所里面
					list.get(i).datas.add(data);
					isExist = true;
					break;
				}
			}
			if (!isExist) {// 如果集合中不存在该分组
				CarBrandSortGroup group = new CarBrandSortGroup();// 创建一个新的分组
				group.name = getGroupName(data.fullName);
				group.datas.add(data);
				list.add(group);// 将新的分组加入到集合中
			}
		} else {// 如果传入的集合为空,就新建一个分组集合
			// CollectionUtils.isEmpty is also true for null, so a fresh list is made here rather
			// than adding to the one passed in.
			list = new ArrayList<CarBrandSortGroup>();// 第一步就要创建集合,然后将该对象置为将要传入的对象
			CarBrandSortGroup group = new CarBrandSortGroup();
			group.name = getGroupName(data.fullName);
			group.datas.add(data);
			list.add(group);
		}
		return list;
	}

	/**
	 * A null list is stored without a redraw, and getCount then reports 0.
	 */
	public void setDataSet(List<Object> dataSet) {
		this.dataSet = dataSet;
		if (dataSet != null)
			notifyDataSetChanged();
	}

	public void setBrandId(String id) {
		brandId = id;
	}

	@Override
	public int getCount() {
		if (dataSet == null)
			return 0;
		return dataSet.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		View view;
		if (item instanceof GsonCarBrandSortListBean.Data) {
			GsonCarBrandSortListBean.Data data = (GsonCarBrandSortListBean.Data) item;
			view = mLayoutInflater.inflate(R.layout.item_sub_brand, parent, false);
			View diver = view.findViewById(R.id.divider);
			// An entry row hides its divider when it is the last row or when the next row is a
			// group title. With 5 rows, position 4 hides it.
			if (position >= getCount() - 1) {
				diver.setVisibility(View.GONE);
			} else {
				if (!(getItem(position + 1) instanceof GsonCarBrandSortListBean.Data)) {
					diver.setVisibility(View.GONE);
				} else {
					diver.setVisibility(View.VISIBLE);
				}
			}
			((TextView) view.findViewById(R.id.tv_sub_brand)).setText(getGroupName(data.fullName) + " " + data.name);
		} else {
			view = mLayoutInflater.inflate(R.layout.item_sub_brand_title, parent, false);
			View divider = view.findViewById(R.id.divider);
			// Only the title at the top of the list has no divider above its group.
			if (position == 0) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			((TextView) view.findViewById(R.id.tv_sub_brand)).setText((String) item);
		}
		return view;
	}

}
