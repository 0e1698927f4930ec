/*
 * Deprecated list of refused tire orders. initView wires the ListView to the controller's adapter
 * and item clicks, finds the blank-state view, and starts refreshData. refreshData refreshes the
 * controller and then the adapter. The no-data and has-data callbacks switch the screen between
 * the blank layout and the swipe-refresh list. Tapping a row opens TireRefuseDetailActivity with
 * that row's uuid.
 */
package com.jalnetro.market.deprecated.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnetro.market.R;
import com.jalnetro.market.deprecated.controller.DTireRefusesController;
import com.jalnetro.market.view.activity.TireRefuseDetailActivity;

@Deprecated
public class DTireRefusesActivity extends DTireRefusesController
		implements AdapterView.OnItemClickListener {
	
	private ListView lvGoodReturns;
	private RelativeLayout rlBlank;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodreturns);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("拒收单");
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	} 
        
	 @Override 
   public void refreshData() { 
		 super.refreshData();
      tireRefusesAdapter.refreshData(); 
   }
	 @Override
	 public void refreshNoData() {
		 super.refreshNoData();
		 // Hides the list container and shows the blank layout when there are no rows.
		 // refreshHasData does the reverse.
		 rlBlank.setVisibility(View.VISIBLE);
		 mSwipeRefreshLayout.setVisibility(View.GONE);
	 }
	 @Override
	 public void refreshHasData() {
		 super.refreshHasData();
		 rlBlank.setVisibility(View.GONE);
		 mSwipeRefreshLayout.setVisibility(View.VISIBLE);
	 }
	@Override
	protected void initView() {
		lvGoodReturns = (ListView) findViewById(R.id.lv_goodreturns);
		lvGoodReturns.setOnItemClickListener(this);
		lvGoodReturns.setAdapter(getTireRefusesAdapter());	
		// rlBlank must be found before refreshData runs, because the no-data and has-data
		// callbacks use it.
		rlBlank = (RelativeLayout)findViewById(R.id.rl_blank);
		refreshData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(DTireRefusesActivity.this,TireRefuseDetailActivity.class);
		// No header views are added to this list, so the click position maps straight to the
		// adapter item whose uuid is sent under the extra key "uuid".
		intent.putExtra("uuid", tireRefusesAdapter.getItem(position).uuid);
		startActivity(intent);
	}


}
