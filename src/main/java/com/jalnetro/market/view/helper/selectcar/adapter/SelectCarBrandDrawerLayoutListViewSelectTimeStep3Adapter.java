/*
 * Lists the year options for one sort and engine, showing each item's value text. initData stores
 * the selection context. setData either shows data that is passed in or, when it has no items,
 * calls refreshData to request CAR_SORT_ENGINE_TIME with sortId and engineName. A reply is dropped
 * if sortId or engineId changed while it was pending. Otherwise it is stamped with those keys,
 * saved through controller.saveEngineYearData, and displayed.
 */
package com.jalnetro.market.view.helper.selectcar.adapter;

import android.text.TextUtils;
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
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineTimeListBean;
import com.jalnetro.market.view.helper.selectcar.controller.SelectCarBrandController;

import java.util.HashMap;
import java.util.Map;

public class SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	public GsonCartSortEngineTimeListBean data;
	private SelectCarBrandController controller;
	public String brandName;
	public String brandId;
	public String nickName;
	public String fullName;
	/**
	 * sortId and engineName go into the request. engineId is used only to match replies and to
	 * stamp the saved data.
	 */
	public String sortId;
	public String engineName;
	public int engineId;

	public SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter(SelectCarBrandController controller) {
		this.controller = controller;
		mLayoutInflater = LayoutInflater.from(controller);
	}

	@Override
	public int getCount() {
		if (data == null) {
			return 0;
		}
		if (data.items == null) {
			return 0;
		}
		return data.items.length;
	}

	@Override
	public GsonCartSortEngineTimeListBean.Data getItem(int position) {
		return data.items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the server-supplied key of the item, not its position.
		return getItem(position).key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		// A recycled row already carries its ViewHolder in the tag, so its child views are looked
		// up only once, at inflation.
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.item_sub_brand, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) view.findViewById(R.id.tv_sub_brand);
			holder.divider = view.findViewById(R.id.divider);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// INVISIBLE hides the divider of the last row but keeps its space, so every row keeps the
		// same height.
		if (position < getCount() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.INVISIBLE);
		}
		holder.tv.setText(getItem(position).value);
		return view;
	}

	private class ViewHolder {
		public TextView tv;
		public View divider;
	}

	public void initData(String brandName, String brandId, String fullName, String nickName, String sortId,
			String engineName, int engineId) {
		this.brandName = brandName;
		this.brandId = brandId;
		this.nickName = nickName;
		this.fullName = fullName;
		this.sortId = sortId;
		this.engineName = engineName;
		this.engineId = engineId;
	}

	protected void refreshData() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("sortId", sortId);
		parameters.put("engineName", engineName);
		controller.setDrawerLayoutLoadingViewVisiable(true);
		String url = HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getCAR_SORT_ENGINE_TIME(), parameters);
		// These request-time values are captured so the callback can tell whether the selection
		// moved on while the request was pending.
		final String requestSortId = sortId;
		final int requestEngineId = engineId;
		GsonRequest<GsonCartSortEngineTimeListBean> request = new GsonRequest<GsonCartSortEngineTimeListBean>(
				Method.GET, url, null, GsonCartSortEngineTimeListBean.class, response -> {
					if (controller == null)
						return;
					controller.setDrawerLayoutLoadingViewVisiable(false);
					// The loading view is hidden before this check, so a stale reply still ends
					// the spinner but changes no data.
					if (!TextUtils.equals(requestSortId, sortId) || requestEngineId != engineId)
						return;
					if (!FunctionUtils.isGsonDataVaild(response, controller))
						return;

					// Stamping the reply with its keys lets the controller store it against this
					// sort and engine.
					response.sortId = sortId;
					response.engineId = engineId;
					controller.saveEngineYearData(response);

					data = response;

					notifyDataSetChanged();

				}, error -> {
					if (controller == null)
						return;
					controller.showLoadError();
					controller.setDrawerLayoutLoadingViewVisiable(false);
				});
		if (controller != null) {
			//控制器可能为空
			controller.addRequestToRequestQueue(request);
		}
	}

	/**
	 * Null data or data without items triggers a server request, while a present but empty items
	 * array is shown as an empty list.
	 */
	public void setData(GsonCartSortEngineTimeListBean data) {
		if (data == null || data.items == null) {
			refreshData();
		} else {
			this.data = data;
			notifyDataSetChanged();
		}
	}
}
