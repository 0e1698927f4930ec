/*
 * Hosts a two-page tire search, one fragment searching by car model and one by tire size, under a
 * SmartTabLayout strip. Each tab's icon shows whether its page is the current one. initViewPager
 * builds the pager and its adapter, links the tab strip, then sets the tab icons on both tab
 * clicks and page swipes. The toolbar gets a title and a back arrow, and onSaveInstanceState
 * writes nothing.
 */
package com.jalnetro.market.view.tire.adaption.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.views.DrawableCenterTextView;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionSearchController;
import com.jalnetro.market.view.tire.adaption.fragment.TireAdaptionSearchByCarModelFragment;
import com.jalnetro.market.view.tire.adaption.fragment.TireAdaptionSearchByTireModelFragment;

import java.util.ArrayList;
import java.util.List;

@Router("tire_adaption_search")
public class TireAdaptionSearchActivity extends TireAdaptionSearchController {

	private ViewPager mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tire_adaption_search);
	}

	@Override
	protected void initView() {
		super.initView();
		initViewPager();
	}

	/**
	 * Order matters here: the tab views exist only after setViewPager has run, so every getTabAt
	 * lookup comes after that call.
	 */
	private void initViewPager() {
		final SmartTabLayout mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
		mPage = (ViewPager) findViewById(R.id.pager);
		// With two pages, a limit of 2 keeps both fragments attached, so switching tabs does not
		// rebuild either search form.
		mPage.setOffscreenPageLimit(2);
		List list = new ArrayList<>();
		// Fragment order fixes the positions: index 0 is the car model search and index 1 is the
		// tire size search, and the titles and icon switches below use the same indices.
		list.add(TireAdaptionSearchByCarModelFragment.getInstance(TireAdaptionSearchActivity.this));
		list.add(TireAdaptionSearchByTireModelFragment.getInstance(TireAdaptionSearchActivity.this));
		// Titles map one-to-one to the fragments above by index.
		String[] titles = new String[]{"按车型查找", "按规格查找"};
		BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), list, titles);
		mPage.setAdapter(adapter);
		// The tab strip creates one tab view per page from the adapter and follows the pager's
		// position.
		mTabLayout.setViewPager(mPage);
		LogUtils.e(mTabLayout.getTabAt(0).getClass().getSimpleName());
		((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_selected), null, null, null);
		((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_normal), null, null, null);
		// A tap on tab 0 shows the selected car icon and the normal size icon; a tap on tab 1 does
		// the reverse. Other positions cannot occur with two pages and are ignored.
		mTabLayout.setOnTabClickListener(position -> {
			switch (position) {
				case 0:
					((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_selected), null, null, null);
					((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_normal), null, null, null);
					break;
				case 1:
					((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_normal), null, null, null);
					((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_selected), null, null, null);
					break;
				default:
					break;
			}
		});
		// Repeats the icon switch when the user swipes, so the icons match the visible page
		// however it was reached. Registering on the tab layout rather than the pager keeps the
		// layout's own pager tracking in place.
		mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_selected), null, null, null);
						((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_normal), null, null, null);
						break;
					case 1:
						((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_normal), null, null, null);
						((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_selected), null, null, null);
						break;
					default:
						break;
				}
			}

			// Scroll progress and scroll state do not affect the icons, so these callbacks do
			// nothing.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("轮胎适配查询");
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}

	/**
	 * Because neither the super call nor any write to outState happens, no instance state from
	 * this activity, including fragment state, is saved for recreation; the lint annotation
	 * silences the missing-super warning.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

}
