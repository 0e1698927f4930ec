/*
 * Abstract list adapter that shows repair-history entries, one row per service record. Subclasses
 * set the row count through the protected `count` field, supply the bean holding a list position
 * via getEntry, and map that position to an index into the bean's data.items; getItem combines the
 * two. getView reuses recycled rows through a tagged ViewHolder and fills in date, distance, a
 * numbered service list, the service count and the formatted total amount.
 */
package com.jalnetro.market.deprecated.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCustomerFixHistoryBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.custom.controller.CustomerInfoController;
import com.jalnetro.market.deprecated.controller.DCustomerInfoShowFixHistroyFragmentController;

@Deprecated
public abstract class DCustomerInfoShowFixHistroyFragmentListViewAdapter extends BaseAdapter {

	private static final String TAG = DCustomerInfoShowFixHistroyFragmentListViewAdapter.class.getSimpleName();

	protected CustomerInfoController mController;
	protected DCustomerInfoShowFixHistroyFragmentController fragmentController;
	protected LayoutInflater mLayoutInflater;
	/**
	 * Starts at 0 and is returned as-is by getCount, so subclasses must set it once their data is
	 * loaded.
	 */
	protected int count;

	/**
	 * Package-private, so subclasses must live in this package; the inflater comes from the
	 * controller or, failing that, from the fragment's activity cast to CustomerInfoController,
	 * and stays null if neither is available.
	 */
	DCustomerInfoShowFixHistroyFragmentListViewAdapter(CustomerInfoController controller, DCustomerInfoShowFixHistroyFragmentController fragment) {
		this.mController = controller;
		count = 0;
		this.fragmentController = fragment;
		if (controller != null) {
			mLayoutInflater = LayoutInflater.from(mController);
		} else {
			if (fragment != null) {
				CustomerInfoController customerInfoController = (CustomerInfoController) fragment.getActivity();
				if (customerInfoController != null) {
					mLayoutInflater = LayoutInflater.from(customerInfoController);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public GsonCustomerFixHistoryBean.Content getItem(int position) {
		GsonCustomerFixHistoryBean json = getEntry(position);
		// getEntry picks the bean for the position and the subclass mapping picks the index inside
		// its data.items array.
		GsonCustomerFixHistoryBean.Content data = json.data.items[getJsonItemPositionOfTheListViewPosition(position)];
		return data;
	}

	public abstract GsonCustomerFixHistoryBean getEntry(int position);

	protected abstract int getJsonItemPositionOfTheListViewPosition(int position);

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GsonCustomerFixHistoryBean.Content item = getItem(position);

		ViewHolder holder;
		// A new row is inflated and tagged with its holder only when there is nothing to recycle;
		// otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_customer_info_show_fix_histroy, parent, false);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.timeTextView.setText(item.serviceDate);
		// Set visible on every bind because rows are recycled.
		holder.distanceTextView.setVisibility(View.VISIBLE);
		holder.distanceTextView.setText(item.range + "Km");
		holder.fixItemTextView.setText(getFixItemString(item.services));
		// A null services array counts as 0 services.
		int i = item.services == null ? 0 : item.services.length;
		holder.countTextView.setText("共" + i + "项服务");
		holder.priceTextView.setText(StringUtils.getFormattedNumberValue(item.totalAmount, 2, false));
		return convertView;
	}

	/**
	 * Numbers each entry on its own line, e.g. ["A", "B"] gives "1：A\n2：B"; null entries become
	 * empty text, and a null or empty array gives a fixed placeholder.
	 */
	private String getFixItemString(String[] item) {
		String string = "";
		if (item == null || item.length == 0) {
			string = "无维修信息";
		} else {
			for (int i = 0; i < item.length; i++) {
				if (i == 0) {
					string = (i + 1) + "：" + StringUtils.nullStrToEmpty(item[i]);
				} else {
					string += "\n" + (i + 1) + "：" + StringUtils.nullStrToEmpty(item[i]);
				}
			}
		}
		return string;
	}

	class ViewHolder {
		TextView timeTextView;
		TextView distanceTextView;
		TextView fixItemTextView;
		TextView countTextView;
		TextView priceTextView;

		/**
		 * Looks up the five text views once per inflated row so recycled rows skip findViewById.
		 */
		public void initView(View mConvertView) {
			timeTextView = (TextView) mConvertView.findViewById(R.id.time_tv);
			distanceTextView = (TextView) mConvertView.findViewById(R.id.distance_tv);
			fixItemTextView = (TextView) mConvertView.findViewById(R.id.fixItem_tv);
			countTextView = (TextView) mConvertView.findViewById(R.id.count_tv);
			priceTextView = (TextView) mConvertView.findViewById(R.id.price_tv);
		}

	}
}
