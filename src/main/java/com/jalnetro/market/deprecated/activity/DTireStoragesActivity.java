/*
 * Deprecated tire storage screen with three swipeable tabs: all, awaiting storage and already
 * stored. initView calls the base setup and then builds a ViewPager of DTireStorageFragment pages
 * linked to a SmartTabLayout strip. onPostCreate sets the toolbar title and a back arrow that
 * calls onBackPressed.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.deprecated.controller.DTireStoragesController;
import com.jalnetro.market.deprecated.fragment.DTireStorageFragment;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DTireStoragesActivity extends DTireStoragesController {

	@SuppressWarnings("unused")
	private static String TAG = DTireStoragesActivity.class.getSimpleName();
	private ViewPager mPage;
	private BaseViewPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tirestorages);
	}

	@Override
	protected void initView() {
		super.initView();
		initViewPager();
	}

	private void initViewPager() {
		SmartTabLayout mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
		mPage = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 covers every other page, so all three fragments stay alive while the user
		// switches tabs.
		mPage.setOffscreenPageLimit(3);
		List<Fragment> mListFragment = new ArrayList<>();
		// The fragments are added in the same order as the title array, so fragment index 0
		// matches the first title. Each call passes this activity twice and the page index twice.
		mListFragment.add(DTireStorageFragment.getInstance(this,0,this,0));
		mListFragment.add(DTireStorageFragment.getInstance(this,1,this,1));
		mListFragment.add(DTireStorageFragment.getInstance(this,2, this, 2));
		String[] title = {"全部", "待入库", "已入库"};
		adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, title);
		mPage.setAdapter(adapter);
		// Linked after setAdapter, so the tab strip can build its tabs from the adapter's titles.
		mTabLayout.setViewPager(mPage);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("轮胎入库单");
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	} 
}
