/*
 * Deprecated inventory list screen. onCreate sets the layout, and onPostCreate sets the toolbar
 * title and a back arrow that calls onBackPressed. initView binds the ListView to a new adapter
 * held in the inherited field and then calls refreshData to load it.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.deprecated.adapter.DInitMyInventoryListViewAdapter;
import com.jalnetro.market.deprecated.controller.DInitMyInventoryController;

@Deprecated
public class DInitMyInventoryActivity extends DInitMyInventoryController {

	public ListView lv_myinventory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initmyinventory);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("初始化库存");
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}

	@Override
	protected void initView() {
		super.initView();
		// The list is looked up by id, so this needs the layout already set in onCreate.
		lv_myinventory = (ListView) findViewById(R.id.lv_myinventory);
		// The adapter is stored in the inherited field before refreshData is called at the end of
		// this method.
		mInitMyInventoryListViewAdapter = new DInitMyInventoryListViewAdapter(this);
		lv_myinventory.setAdapter(mInitMyInventoryListViewAdapter);
		refreshData();
	}	
}
