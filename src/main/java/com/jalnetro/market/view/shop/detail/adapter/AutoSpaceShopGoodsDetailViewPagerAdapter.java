/*
 * Pages through a fixed list of prebuilt views, taking titles from a parallel tabsName array that
 * must be at least as long. Each view is its own page key: instantiateItem adds it to the
 * container and returns it, isViewFromObject compares by identity, and destroyItem removes it
 * again.
 */
package com.jalnetro.market.view.shop.detail.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AutoSpaceShopGoodsDetailViewPagerAdapter extends PagerAdapter {

	private List<View> viewList;
	private String[] tabsName;

	private String TAG = AutoSpaceShopGoodsDetailViewPagerAdapter.class
			.getSimpleName();

	public AutoSpaceShopGoodsDetailViewPagerAdapter(List<View> viewList,
			String[] tabsName) {
		this.viewList = viewList;
		this.tabsName = tabsName;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every title request is logged at error level.
		Log.e(TAG, tabsName[position]);
		return tabsName[position];
	}

	public View getCurrentView(int position) {
		return viewList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position), 0);
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
