/*
 * Lists the car models that fit one tire size. onCreate reads width, aspect ratio and rim diameter
 * from the intent into the controller's Con1, Con2 and Con3 fields. initView builds an appendable
 * adapter from whatever those fields hold when it runs. The empty-view overrides name the
 * over-scroll layout as the container and give a hint that includes the size.
 */
package com.jalnetro.market.view.tire.adaption.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.adaption.adapter.AppendableTireAdaptionCarModelInfoAdapter;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionCarModelInfoController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * Accepts the same three string parameters as TireAdaptionActivity and reads them under that
 * class's key constants.
 */
@Router(value = "tire_adaption_car_model_info", stringParams = {"sectionWidth", "aspectRatio", "rimDiameter"})
public class TireAdaptionCarModelInfoActivity extends TireAdaptionCarModelInfoController {

	private ListView mListView;
	private View emptyView;
	private OverScrollLayout mOverScrollLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values are stored in inherited fields, so the controller side can also read them.
		Con1 = getIntent().getStringExtra(TireAdaptionActivity.INTENT_KEY_SECTION_WIDTH);
		Con2 = getIntent().getStringExtra(TireAdaptionActivity.INTENT_KEY_ASPECT_RATIO);
		Con3 = getIntent().getStringExtra(TireAdaptionActivity.INTENT_KEY_RIM_DIAMETER);
		setContentView(R.layout.activity_tire_adaption_car_model_info);
	}

	@Override
	protected void initView() {
		super.initView();
		mOverScrollLayout = (OverScrollLayout) findViewById(R.id.overscroll);
		mListView = (ListView) findViewById(R.id.listView);
		// The list starts visible and the separate empty view starts hidden; they are set
		// explicitly after lookup.
		mListView.setVisibility(View.VISIBLE);
		emptyView = findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		mListView.setAdapter(new AppendableTireAdaptionCarModelInfoAdapter(TireAdaptionCarModelInfoActivity.this, Con1, Con2, Con3));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("轮胎规格适配车型");
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}

	@Override
	public String getEmptyHintText() {
		// Formats the size the same way as the title elsewhere, e.g. "205", "55", "16" give
		// "205/55R16无适配车型".
		return Con1 + "/" + Con2 + "R" + Con3 + "无适配车型";
	}

	@Override
	public View getContainEmptyViewFrameLayoutNeedShowView() {
		// The empty state covers the over-scroll layout that wraps the list, not only the list
		// itself.
		return mOverScrollLayout;
	}

	@Override
	public int getEmptyImageResource() {
		return R.drawable.ic_tire_adaption_search_by_car;
	}
}
