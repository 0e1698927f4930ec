/*
 * Shows the inventory-initialization list screen: onCreate sets the layout, onPostCreate sets the
 * toolbar title and a back arrow, and initView binds the ListView to a new
 * InitMyInventoryListViewAdapter and loads data through the inherited refreshData. initView looks
 * views up with findViewById, so it must run after setContentView.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.InitMyInventoryController;
import com.jalnetro.market.view.adapter.InitMyInventoryListViewAdapter;

public class InitMyInventoryActivity extends InitMyInventoryController {

    public ListView lv_myinventory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initmyinventory);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("初始化库存");
        Toolbar toolbar = getActionBarToolbar();
        // The arrow routes to onBackPressed, so toolbar navigation and the hardware back key end
        // in the same place.
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        lv_myinventory = (ListView) findViewById(R.id.lv_myinventory);
        // The adapter goes into the inherited field so the controller's refreshData can reach it;
        // it is attached before refreshData runs, so the loaded data has a list to show in.
        mInitMyInventoryListViewAdapter = new InitMyInventoryListViewAdapter(this);
        lv_myinventory.setAdapter(mInitMyInventoryListViewAdapter);
        refreshData();
    }

}
