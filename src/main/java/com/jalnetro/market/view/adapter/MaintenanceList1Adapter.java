/*
 * Adapter for a list of maintenance groups, each shown as a title, a type icon and a multi-line
 * list of fittings. getView binds the group name, chooses the icon from the group's type string,
 * and gets the detail text from getDetailText. getDetailText converts the screen width to dp and
 * lays out the fittings one per line or two per line. The two-per-line layout uses formatStr to
 * pad or cut each name to a fixed number of characters.
 */
package com.jalnetro.market.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonQueryMaintainedBean;
import com.jalnetro.market.bean.GsonBeanChecked.MaintainedGroup;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceList1Adapter extends BaseAdapter {
	private Context mContext;
	private List<MaintainedGroup> lists = new ArrayList<MaintainedGroup>();

	public MaintenanceList1Adapter(Context context, List<MaintainedGroup> l) {
		this.mContext = context;
		// Keeps the caller's list without copying, replacing the empty default list. A null list
		// would make getCount throw.
		this.lists = l;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public MaintainedGroup getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		MaintainedGroup item = getItem(position);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_maintenance_program, null);
			mHolder = new ViewHolder();
			mHolder.itemTypeImageView = (ImageView) convertView
					.findViewById(R.id.item_type_tv);
			mHolder.itemTitleTextView = (TextView) convertView
					.findViewById(R.id.item_title_tv);
			mHolder.itemDetailTextView = (TextView) convertView
					.findViewById(R.id.item_detail_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.itemTitleTextView.setText(item.name);
		// type must be non-null. Matching ignores case, so "CHANGE" and "change" both pick the
		// parts icon. Unmatched types leave the icon untouched.
		switch (item.type.toLowerCase()) {
		case "change":
			mHolder.itemTypeImageView
					.setImageResource(R.drawable.maintenance_plan_list_parts_icon);

			break;
		case "depth":
			mHolder.itemTypeImageView
					.setImageResource(R.drawable.maintenance_plan_list_depth_icon);
			break;
		case "check":
			mHolder.itemTypeImageView
					.setImageResource(R.drawable.maintenance_plan_list_project_icon);
			break;

		default:
			break;
		}
		String lst = getDetailText(item);
		mHolder.itemDetailTextView.setText(lst);
		return convertView;
	}

	private String getDetailText(MaintainedGroup items) {
		String lst = "";
		// The cast requires mContext to be an Activity. Otherwise a ClassCastException is thrown
		// on every row bind.
		int screenWidth = (int) DensityUtils
				.px2dp(mContext, DensityUtils.getXPixels((Activity) mContext));

		// 屏幕宽度小于320dp时每行一项，否则每行两项（分别补齐或截取为10和8个字符）
		if (screenWidth < 320) {
			for (GsonQueryMaintainedBean.Data bean : items.datas) {
				lst = lst + "\n" + bean.fitting;
			}
			// Strips the leading newline. An empty datas list leaves "" here, which is kept as is.
			lst = lst.isEmpty() ? lst : lst.substring(1);
		} else {
			// Even indexes start a new line with a 10-character field, and odd indexes append an
			// 8-character field. For fittings A, B and C the text is "\nA…B…\nC…", and the leading
			// newline is removed below, leaving two lines.
			int size = items.datas.size();
			for (int i = 0; i < size; i++) {
				if (i % 2 == 0) {
					lst = lst + "\n" + formatStr(items.datas.get(i).fitting, 10);
				} else {
					lst = lst + formatStr(items.datas.get(i).fitting, 8);
				}
			}
			lst = lst.isEmpty() ? lst : lst.substring(1);
			// The built text is written to the log on every bind in the two-per-line branch.
			LogUtils.e(lst);
		}
		return lst;
	}

	/**
	 * Returns str when it already has exactly length characters, its first length characters when
	 * it is longer, and otherwise str padded with full-width spaces (U+3000). For example,
	 * formatStr("abc", 5) adds two full-width spaces. Length counts UTF-16 chars, and a null str
	 * throws.
	 */
	public String formatStr(String str, int length) {
		String s = "";
		if (str.length() == length) {
			s = str;
		} else if (str.length() > length) {// 截取字符串
			s = str.substring(0, length);
		} else {
			int l = length - str.length();
			for (int i = 0; i < l; i++) {
				str = str + "　";// 全角空格
			}
			s = str;
		}
		return s;
	}

	private class ViewHolder {
		TextView itemTitleTextView;
		ImageView itemTypeImageView;
		TextView itemDetailTextView;
	}
}
