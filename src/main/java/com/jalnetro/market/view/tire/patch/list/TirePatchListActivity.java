/*
 * Shows the tire-patch record list with two dropdown filters, time and settlement status, plus
 * three point counters. Tapping a filter header first updates the arrow state through
 * resetImageArrow. It then builds a popup whose options come from getPopupWindowConditionAdapter
 * for the current conIndex. Picking an option sets that header's text, hands the option's params
 * to the list adapter and closes both arrows. Tapping a list row opens the detail page with that
 * row's item.
 */
package com.jalnetro.market.view.tire.patch.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.view.tire.patch.list.adapter.AppendableTirePatchListAdapter;
import com.jalnetro.market.view.tire.patch.list.adapter.TirePatchListPopupWindowAdapter;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchItemBean;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchListMonthInfoBean;
import com.jalnetro.market.view.tire.patch.list.bean.TirePatchCodeSettlementStatusEnum;
import com.jalnetro.market.view.tire.patch.list.bean.TirePatchListSearchParams;
import com.jalnetro.market.view.tire.patch.list.controller.TirePatchListController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router("tire_patch_list")
public class TirePatchListActivity extends TirePatchListController {

	private ListView mListView;
	private RelativeLayout rl_time_con1;
	private RelativeLayout rl_status_con2;
	private TextView tv_time_con1;
	private TextView tv_status_con2;
	private ImageView iv_time_con1;
	private ImageView iv_status_con2;
	private PopupWindow popupWindow;
	private ListView lvPopWindowCondition;
	private LinearLayout llConditions;
	private TextView expect_point_tv;
	private TextView wait_point_tv;
	private TextView got_point_tv;
	private boolean isCon1Open;// 时间条件的箭头是否展开
	private boolean isCon2Open;// 状态条件的箭头是否展开
	/**
	 * Set by resetImageArrow before each popup is built, and read again when an option is tapped.
	 * It tells that click which header and which adapter filter to update.
	 */
	private int conIndex;// 当前的条件   0.时间  1.状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tire_patch_list);
	}

	@Override
	public void setPointInfo(int expectPoint, int waitPoint, int gotPoint) {
		expect_point_tv.setText(String.valueOf(expectPoint));
		wait_point_tv.setText(String.valueOf(waitPoint));
		got_point_tv.setText(String.valueOf(gotPoint));
	}

	@Override
	protected void initView() {
		super.initView();
		mListView = findViewById(R.id.lv_info);
		llConditions = findViewById(R.id.ll_conditons);
		rl_time_con1 = findViewById(R.id.rl_time_con1);
		rl_status_con2 = findViewById(R.id.rl_status_con2);
		tv_status_con2 = findViewById(R.id.tv_status_con2);
		tv_time_con1 = findViewById(R.id.tv_time_con1);
		iv_status_con2 = findViewById(R.id.iv_status_con2);
		iv_time_con1 = findViewById(R.id.iv_time_con1);
		// Both headers follow the same order. The arrow state changes and any open popup is closed
		// first, and only then is a popup built for the new conIndex.
		rl_time_con1.setOnClickListener(view -> {
			resetImageArrow(0);
			getPopupWindow();
			ViewUtils.showPopWindow(popupWindow, llConditions, this);
		});
		rl_status_con2.setOnClickListener(view -> {
			resetImageArrow(1);
			getPopupWindow();
			ViewUtils.showPopWindow(popupWindow, llConditions, this);
		});
		expect_point_tv = findViewById(R.id.expect_point_tv);
		wait_point_tv = findViewById(R.id.wait_point_tv);
		got_point_tv = findViewById(R.id.got_point_tv);
		loadMonthList();
		// The adapter is created and given to the list before refreshData, so loaded rows have a
		// view to land in.
		mAppendableTirePatchListAdapter = new AppendableTirePatchListAdapter(this);
		mListView.setAdapter(mAppendableTirePatchListAdapter);
		mAppendableTirePatchListAdapter.refreshData();
		// The tapped item goes into the intent under its class's simple name. This works because
		// the item bean is passed as a serializable extra.
		mListView.setOnItemClickListener((adapterView, view, i, l) -> {
			GsonTirePatchItemBean item = mAppendableTirePatchListAdapter.getItem(i);
			Intent intent = Routers.resolve(this, RouterUtils.getTirePatchDetailRouterPath());
			intent.putExtra(GsonTirePatchItemBean.class.getSimpleName(), item);
			startActivity(intent);
		});
	}


	/**
	 * 恢复筛选条件图标的样式
	 */
	private void resetImageArrow(int index) {
		closeInput();
		conIndex = index;
		if (index == 0) {
			isCon1Open = !isCon1Open;
			isCon2Open = false;
		} else if (index == 1) {
			isCon2Open = !isCon2Open;
			isCon1Open = false;
		} else if (index == 2) {
			isCon1Open = false;
			isCon2Open = false;
		}
		if (isCon1Open) {
			iv_time_con1.setImageResource(R.drawable.ic_tire_adaption_spinner_arrow_up);
		} else {
			iv_time_con1.setImageResource(R.drawable.ic_tire_adaption_spinner_arrow);
		}
		if (isCon2Open) {
			iv_status_con2.setImageResource(R.drawable.ic_tire_adaption_spinner_arrow_up);
		} else {
			iv_status_con2.setImageResource(R.drawable.ic_tire_adaption_spinner_arrow);
		}
		if (null != popupWindow) {
			popupWindow.dismiss();
			popupWindow = null;
		}

	}

	/**
	 * When called from the header clicks, resetImageArrow has already dismissed and cleared any
	 * window, so a new one is built here for the tapped condition.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			return;
		} else {
			initPopupWindow();
		}

	}

	/**
	 * 创建POPUPWINDOW
	 */
	protected void initPopupWindow() {
		View conV = this.getLayoutInflater().inflate(R.layout.popwindow_my_wallet_histroy_install_fee, null, false);
		// 创建PopupWindow对象，指定宽度和高度
		popupWindow = new PopupWindow(conV, getWindow().getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT, true);
		lvPopWindowCondition = conV.findViewById(R.id.lv_pop_condition);
		// The current header texts are passed along so the adapter can tell which option matches
		// what is already shown.
		TirePatchListPopupWindowAdapter adapter = getPopupWindowConditionAdapter(conIndex, tv_time_con1.getText().toString(), tv_status_con2.getText().toString());
		// A null adapter only occurs when conIndex is neither 0 nor 1. Both arrows are then reset,
		// which also clears popupWindow.
		if (null == adapter) {
			resetImageArrow(2);
		}
		lvPopWindowCondition.setAdapter(adapter);
		lvPopWindowCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 条件选项的点击监听，更改对应条件的文字显示，筛选相应的数据。
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null == adapter) {
					resetImageArrow(2);
					return;
				}
				TirePatchListSearchParams item = (TirePatchListSearchParams) adapter.getItem(position);
				// A time pick changes only the date filter and a status pick changes only the
				// status filter. Either way, both arrows close afterwards.
				if (conIndex == 0) {
					tv_time_con1.setText(item.title);
					mAppendableTirePatchListAdapter.setDateParams(item.params);
					resetImageArrow(2);
					return;
				} else if (conIndex == 1) {
					tv_status_con2.setText(item.title);
					mAppendableTirePatchListAdapter.setStatusParams(item.params);
				}
				resetImageArrow(2);

			}

		});

		// 点击其他地方隐藏条件块，逻辑：点击在PopupWindow之外的地方，且条件块处在展开状态，则先收起条件块
		conV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the popup's own views. A touch while
				// the popup is showing closes both arrows and drops the popup.
				if (null != popupWindow && popupWindow.isShowing()) {
					isCon1Open = false;
					resetImageArrow(2);
				}
				return false;
			}
		});
	}

	// 条件适配器
	protected TirePatchListPopupWindowAdapter getPopupWindowConditionAdapter(int index, String currentTimeText, String currentStatusText) {
		// Each option pairs a match key and a display title with the request params it sets. A
		// null params map stands for "全部", meaning no filter of that kind.
		List<TirePatchListSearchParams> list = new ArrayList<>();
		if (index == 0) {// 0.月份列表
			Calendar calendar = Calendar.getInstance();
			Map<String, String> defaultMonthMap = new HashMap<>();
			// "本月" filters on the current month, formatted as yyyy-MM from the device clock at the
			// time the popup is built.
			defaultMonthMap.put("date", RemindDateUtils.calendarToString(calendar, "yyyy-MM"));
			list.add(TirePatchListSearchParams.getTirePatchListSearchParams("本月", "本月", defaultMonthMap));
			list.add(TirePatchListSearchParams.getTirePatchListSearchParams("全部", "全部", null));
			// mGsonTirePatchListMonthInfoBean may be null or empty, and then only the two fixed
			// month choices are listed.
			if (null != mGsonTirePatchListMonthInfoBean && null != mGsonTirePatchListMonthInfoBean.data && mGsonTirePatchListMonthInfoBean.data.size() > 0) {
				for (GsonTirePatchListMonthInfoBean.Data data : mGsonTirePatchListMonthInfoBean.data) {
					String desc = data.date;
					// Each month is listed by its date string with its settlement state appended.
					// A settled month shows its date followed by (已结算) and filters by that same
					// date.
					desc += "(" + (data.settlement ? "已结算" : "待结算") + ")";
					Map<String, String> monthMap = new HashMap<>();
					monthMap.put("date", data.date);
					list.add(TirePatchListSearchParams.getTirePatchListSearchParams(data.date, desc, monthMap));
				}
			}

			return new TirePatchListPopupWindowAdapter(this, list, currentTimeText);
		} else if (index == 1) {// 1.状态
			list.add(TirePatchListSearchParams.getTirePatchListSearchParams("全部", "全部", null));
			// Each status option filters by codeStatus, using the string form of its settlement
			// enum constant.
			list.add(TirePatchListSearchParams.getTirePatchListSearchParams("没到结算时间", "没到结算时间", "codeStatus", TirePatchCodeSettlementStatusEnum.CANT_SETTLE.toString()));
			list.add(TirePatchListSearchParams.getTirePatchListSearchParams("等待结算", "等待结算", "codeStatus", TirePatchCodeSettlementStatusEnum.WAIT_SETTLE.toString()));
			list.add(TirePatchListSearchParams.getTirePatchListSearchParams("已结算", "已结算", "codeStatus", TirePatchCodeSettlementStatusEnum.SETTLED.toString()));
			return new TirePatchListPopupWindowAdapter(this, list, currentStatusText);
		} else {
			// Any other index yields no adapter, and initPopupWindow handles that by closing both
			// arrows.
			return null;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Title and back navigation are set here rather than in onCreate, after the base class has
		// finished its own setup.
		setToolbarTitle("补胎记录");
		Toolbar actionBarToolbar = getActionBarToolbar();
		actionBarToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		actionBarToolbar.setNavigationOnClickListener(view -> onBackPressed());
	}

	@Override
	public View getContainEmptyViewFrameLayoutNeedShowView() {
		// This is the content area handed to the base activity for its empty-view handling.
		return findViewById(R.id.overscroll);
	}

	@Override
	public void loadedButNoData() {
		super.loadedButNoData();
		setPointInfo(0, 0, 0);
	}

	@Override
	public void loadedWithError() {
		super.loadedWithError();
		setPointInfo(0, 0, 0);
	}

	@Override
	public String getEmptyHintText() {
		return "暂无记录";
	}

	@Override
	public int getEmptyImageResource() {
		return R.drawable.ic_universal_list_empty;
	}
}
