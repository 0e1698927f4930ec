/*
 * Supplies the layout, menu, title, list adapter and count label that the inherited controller
 * asks for, and carries the customer and the list data across activity recreation.
 * onSaveInstanceState writes both under two string keys. onCreate reads them back after
 * super.onCreate, and initAdapter passes the restored data to a fresh adapter when there is any.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.controller.TireWarehouseScanCodeController;
import com.jalnetro.market.view.adapter.TireWarehouseScanCodeListAdapter;

public class TireWarehouseScanCodeActivity extends TireWarehouseScanCodeController {

    /**
     * Data read from the saved-state bundle; it stays null on a fresh start, and initAdapter then
     * leaves the new adapter empty.
     */
    private GsonTireWarehouseResultBean adapterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only recreation supplies a bundle; each key is checked before its cast, so a missing
        // entry leaves that field unchanged.
        if (savedInstanceState != null){
            if (savedInstanceState.getSerializable("TireWarehouseCustomer") != null){
                mTireWarehouseCustomer = (TireWarehouseCustomer) savedInstanceState.getSerializable("TireWarehouseCustomer");
            }

            if (savedInstanceState.getSerializable("AdapterData") != null){
                adapterData = (GsonTireWarehouseResultBean) savedInstanceState.getSerializable("AdapterData");
            }
        }
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_inventory_recordlist;
    }

    @Override
    protected String getToolbarTitle() {
        return "扫码出库";
    }

    @Override
    protected void initAdapter() {
        adapter = new TireWarehouseScanCodeListAdapter(this);
        codeListView.setAdapter(adapter);
        if (adapterData != null){
            ((TireWarehouseScanCodeListAdapter) adapter).setData(adapterData.data);
        }
    }

    @Override
    public void setAddedCount(int count) {
        super.setAddedCount(count);
        // A zero count clears the label instead of showing zero; any other count is placed between
        // two fixed text fragments, e.g. 3 gives prefix + " 3 " + suffix.
        if (count == 0) {
            countTextView.setText("");
        }else {
            countTextView.setText("\u5df2\u6dfb\u52a0 " + String.valueOf(count) + " \u6761");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tirewarehouse_scan_code;
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, and adapter.getData() must be the
        // result bean type that onCreate casts it back to.
        outState.putSerializable("TireWarehouseCustomer",mTireWarehouseCustomer);
        outState.putSerializable("AdapterData",adapter.getData());
    }
}
