/*
 * Fragment that lists refund records for one month, with a popup listing the last twelve months to
 * pick another. On view creation it loads the current month. The controller's menu click calls
 * onMenuItemClick, which shows a newly built popup or hides the open one. Picking a month parses
 * the label back into year and month, retitles the toolbar, swaps in a new records adapter and
 * closes the popup. Closing the popup restores the title from the adapter's year and month.
 */
package com.jalnetro.market.view.tire.refund.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.view.tire.refund.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListController;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListSelectTimeFragmentController;
import com.jalnetro.market.view.tire.storage.adapter.TireRecordTimeConditionAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireRefundRecordsListSelectTimeFragment extends TireRefundRecordsListSelectTimeFragmentController
		implements AdapterView.OnItemClickListener {

	private ExpandableListView recordsListView;
	private OverScrollLayout mOverScrollLayout;

	private PopupWindow popupWindow;
	private View shadow;

	/**
	 * Sets both context fields directly, so the controller is available before the fragment is
	 * attached.
	 */
	public static TireRefundRecordsListSelectTimeFragment getInstance(TireRefundRecordsListController mContext) {
		TireRefundRecordsListSelectTimeFragment fragment = new TireRefundRecordsListSelectTimeFragment();
		fragment.mContext = mContext;
		fragment.mController = mContext;
		return fragment;
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_tire_refund_records_list_select_time;
	}

	@Override protected void initView(View rootView) {
		super.initView(rootView);
		shadow = rootView.findViewById(R.id.shadow);
		recordsListView = (ExpandableListView) rootView.findViewById(R.id.lv_records);
		mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);

		// Returning true consumes group and child clicks, so taps never collapse or expand groups;
		// expandAllGroup opens them.
		recordsListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
		recordsListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> true);
		recordsListView.setVerticalFadingEdgeEnabled(false);

		Calendar instance = Calendar.getInstance();
		instance.setTime(new Date());
		// Calendar.MONTH is zero-based, so the third month is passed as "3" without zero padding;
		// onItemClick strips a leading zero to match.
		recordsListView.setAdapter(getRecordsListAdapter(
				String.valueOf(instance.get(Calendar.YEAR)),
				String.valueOf(instance.get(Calendar.MONTH) + 1)));
		instance.clear();
	}

	protected void initPopuptWindow() {

		View view = mController.getLayoutInflater().inflate(R.layout.popwindow_tire_time_condition, null, false);
		// The popup spans the full display width and is created non-focusable.
		popupWindow = new PopupWindow(view, mController.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
				false);

		ListView lv = (ListView) view.findViewById(R.id.lv_tire_purch_condition);
		lv.setAdapter(getTireRecordTimeConditionAdapter());
		lv.setOnItemClickListener(this);
		popupWindow.setAnimationStyle(android.R.style.Animation);
		// A touch that reaches the popup's root view dismisses it and clears the reference.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
				return false;
			}
		});

		popupWindow.setOnDismissListener(() -> {
			shadow.setVisibility(View.GONE);
			mController.hideMenuArrow();

			// With both blank the default title is used; otherwise a one-digit month is zero
			// padded, so month "3" shows as 03.
			if (StringUtils.isBlank(mAppendableTireRefundRecordsListAdapter.year) &&
					StringUtils.isBlank(mAppendableTireRefundRecordsListAdapter.month)) {
				mController.setToolbarTitle("退货记录");
			} else {

				mController.setToolbarTitle(mAppendableTireRefundRecordsListAdapter.year
						+ "年"
						+ (mAppendableTireRefundRecordsListAdapter.month.length()==1? "0"+
						mAppendableTireRefundRecordsListAdapter.month:
						mAppendableTireRefundRecordsListAdapter.month)
						+ "月的"
						+ "退货记录");
			}
		});
	}

	protected TireRecordTimeConditionAdapter getTireRecordTimeConditionAdapter() {

		if (mController == null && getContext() != null) {
			mController = (TireRefundRecordsListController) getContext();
		}

		if (mController == null) {
			return null;
		}

		List<String> list = new ArrayList();

		Calendar instance = Calendar.getInstance();
		instance.setTime(new Date());
		// Stepping forward one month and then back once per pass makes the first entry the current
		// month, with the list running twelve months backwards and rolling the year over at
		// January.
		instance.add(Calendar.MONTH, 1);
		for (int i = 0; i < 12; i++) {
			instance.add(Calendar.MONTH, -1);
			String year = instance.get(Calendar.YEAR) + "年";
			int month = instance.get(Calendar.MONTH) + 1;
			list.add(year + (month < 10 ? ("0" + month) : month) + "月");
		}

		// Built in the list's year-month format so the condition adapter can mark the current
		// choice; this needs the records adapter created in initView to exist.
		String selected = mAppendableTireRefundRecordsListAdapter.year
				+ "年"
				+ (mAppendableTireRefundRecordsListAdapter.month.length() == 1 ?
				"0" + mAppendableTireRefundRecordsListAdapter.month :
				mAppendableTireRefundRecordsListAdapter.month) + "月";
		mTireRecordTimeConditionAdapter = new TireRecordTimeConditionAdapter(mController, list, selected);
		return mTireRecordTimeConditionAdapter;
	}

	public void onMenuItemClick() {
		if (popupWindow != null && popupWindow.isShowing()) {
			hidePopupWindow();
		} else {
			showPopupWindow();
		}
	}

	public boolean isPopupWindowShowing() {
		return (popupWindow != null && popupWindow.isShowing());
	}

	/**
	 * Dismiss also runs the popup's dismiss listener, which hides the shadow and arrow and resets
	 * the title.
	 */
	public void hidePopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		shadow.setVisibility(View.GONE);
	}

	/**
	 * A new popup and condition adapter are built on each show, so the selected mark follows the
	 * current records adapter.
	 */
	private void showPopupWindow() {
		initPopuptWindow();
		ViewUtils.showPopWindow(popupWindow, mController.getToolBarView(), mController);
		mController.showMenuArrow();
		mController.setToolbarTitle("选择时间");
		shadow.setVisibility(View.VISIBLE);
	}

	public void onHide() {
		hidePopupWindow();
		mController.setToolbarTitle("退货记录");
	}

	public void onShow() {
		showPopupWindow();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		String yearmonth = mTireRecordTimeConditionAdapter.getItem(position);
		// The first four characters give the year, and the text between the year and month markers
		// gives the month, with a leading zero dropped, so 09 becomes 9 as in initView.
		String year = yearmonth.substring(0, 4);
		String month = StringUtils.getStringBetween(yearmonth, 0, "年", "月").result;
		month = month.startsWith("0") ? month.substring(1) : month;
		mController.setToolbarTitle(yearmonth + "的退货记录");
		recordsListView.setAdapter(getRecordsListAdapter(year, month));
		hidePopupWindow();
	}

	@Override public String getEmptyHintText() {
		return "暂无记录";
	}

	@Override public int getEmptyImageResource() {
		return R.drawable.ic_universal_order_empty;
	}

	@Override public View getContainEmptyViewFrameLayoutNeedShowView() {
		return mOverScrollLayout;
	}

	/**
	 * Skips groups already open and logs an exception per group, so one failure does not stop the
	 * rest.
	 */
	@Override public void expandAllGroup(AppendableTireRefundRecordsListAdapter mAdapter) {
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			try {
				if (recordsListView.isGroupExpanded(i)) {
					continue;
				}
				recordsListView.expandGroup(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
