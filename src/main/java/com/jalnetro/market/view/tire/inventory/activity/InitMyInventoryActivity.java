/*
 * Shows the inventory-initialisation screen: onCreate sets the layout, initView binds the list to
 * a new InitMyInventoryListViewAdapter and then calls refreshData, and onPostCreate sets the title
 * and a back arrow.
 */
package com.jalnetro.market.view.tire.inventory.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.inventory.adapter.InitMyInventoryListViewAdapter;
import com.jalnetro.market.view.tire.inventory.controller.InitMyInventoryController;

/**
 * 初始化库存
 */
@Router("tire_init_my_inventory")
public class InitMyInventoryActivity extends InitMyInventoryController {

    public ListView lv_myinventory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_myinventory);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("初始化库存");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The arrow goes through onBackPressed, so any override of it also applies to the toolbar
        // arrow.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }




    @Override
    protected void initView() {
        super.initView();

        lv_myinventory = (ListView) findViewById(R.id.lv_myinventory);
        // The adapter is created and attached to the list before refreshData runs, so the field is
        // assigned before any load starts.
        mInitMyInventoryListViewAdapter = new InitMyInventoryListViewAdapter(this);
        lv_myinventory.setAdapter(mInitMyInventoryListViewAdapter);


        refreshData();
    }
}
