/*
 * Shows the tire goods that fit one tire size, given as width, aspect ratio and rim diameter in
 * string extras that the route also accepts as string parameters. onCreate reads and checks the
 * three values, and initView binds them into an appendable list adapter and loads it. refreshData
 * reloads that adapter, and the three empty-view overrides give the base activity the container,
 * hint text and image for its empty state.
 */
package com.jalnetro.market.view.tire.adaption.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.adaption.adapter.AppendableTireAdaptionListAdapter;

/**
 * The three route parameter names match the INTENT_KEY_* constants below, so a routed URL and a
 * plain intent fill the same extras.
 */
@Router(value = "tire_adaption", stringParams = {"sectionWidth", "aspectRatio", "rimDiameter"})
public class TireAdaptionActivity extends BaseContainEmptyViewActivity {

	/**
	 * 轮胎断面宽度键值
	 */
	public static final String INTENT_KEY_SECTION_WIDTH = "sectionWidth";
	/**
	 * 轮胎扁平率键值
	 */
	public static final String INTENT_KEY_ASPECT_RATIO = "aspectRatio";
	/**
	 * 轮胎内径键值
	 */
	public static final String INTENT_KEY_RIM_DIAMETER = "rimDiameter";

	// Raw size values copied from the intent in onCreate; they are used for the toolbar title and
	// passed to the list adapter.
	private String section = null;
	private String aspect = null;
	private String rim = null;
	public ListView lv_myinventory = null;

	// Stays null until initView runs, which is why refreshData checks it before use.
	AppendableTireAdaptionListAdapter adaptionListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		section = getIntent().getStringExtra(INTENT_KEY_SECTION_WIDTH);
		aspect = getIntent().getStringExtra(INTENT_KEY_ASPECT_RATIO);
		rim = getIntent().getStringExtra(INTENT_KEY_RIM_DIAMETER);
		// If any of the three values is missing or blank, the user gets a toast and the activity
		// closes without inflating its layout.
		if (StringUtils.isBlank(section) || StringUtils.isBlank(aspect) || StringUtils.isBlank(rim)) {
			showSimpleToast("轮胎规格信息缺失");
			finish();
		} else {
			setContentView(R.layout.activity_tire_adaption);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Builds the standard tire size label, e.g. width "205", ratio "55" and rim "16" give
		// "205/55R16".
		setToolbarTitle(section + "/" + aspect + "R" + rim);
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}

	@Override
	protected void initView() {
		super.initView();
		lv_myinventory = (ListView) findViewById(R.id.lv_myinventory);
		// The adapter gets the same three strings so its query matches the size shown in the
		// title.
		adaptionListAdapter = new AppendableTireAdaptionListAdapter(TireAdaptionActivity.this, section, aspect, rim);
		lv_myinventory.setAdapter(adaptionListAdapter);
		adaptionListAdapter.refreshData();
	}

	// Runs the base refresh first, then reloads the list only if initView has already created the
	// adapter.
	@Override
	public void refreshData() {
		super.refreshData();
		if (adaptionListAdapter != null) {
			adaptionListAdapter.refreshData();
		}
	}

	@Override
	public View getContainEmptyViewFrameLayoutNeedShowView() {
		return findViewById(R.id.swipe_container);
	}

	@Override
	public String getEmptyHintText() {
		return "暂无相关轮胎商品";
	}

	@Override
	public int getEmptyImageResource() {
		return R.drawable.ic_shop_goods_list_empty;
	}

}
