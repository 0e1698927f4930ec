/*
 * Lists stock-out records and opens the detail screen for a tapped row. initView sets the
 * inherited adapter on the list, registers this activity as the click listener and triggers
 * refreshData. refreshData runs the controller's refresh and then the adapter's own. A tap passes
 * the row's uuid to InventoryRecordDetailActivity under the key "uuid".
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.InventoryRecordsController;

public class InventoryRecordsActivity extends InventoryRecordsController  implements AdapterView.OnItemClickListener {


    private ListView lvTireStorages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirestoragesrecord);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        tireStoragesRecordAdapter.refreshData();
    }

    @Override
    protected void initView()  {
        lvTireStorages = (ListView) findViewById(R.id.lv_storagerecord);
        lvTireStorages.setOnItemClickListener(this);
        lvTireStorages.setAdapter(getTireStoragesRecordAdapter());
        refreshData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,InventoryRecordDetailActivity.class);
        // position is used directly as the adapter index, which holds only while this list has no
        // header views; a header would shift every row by one.
        intent.putExtra("uuid",tireStoragesRecordAdapter.getItem(position).uuid);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("出库记录");
        Toolbar mToolBar = getActionBarToolbar();
        mToolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
