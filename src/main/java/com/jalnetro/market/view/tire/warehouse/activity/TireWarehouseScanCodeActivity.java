/*
 * Screen for dispatching tires by scanning codes; most of its behaviour lives in the controller
 * superclass, which reads the layout, menu and title from the hook methods here. This subclass
 * adds state saving: onSaveInstanceState stores the customer and the adapter data, onCreate reads
 * them back, and initAdapter puts restored rows back into the list adapter. The added-count label
 * is also updated here each time the count changes.
 */
package com.jalnetro.market.view.tire.warehouse.activity;

import android.os.Bundle;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.warehouse.adapter.TireWarehouseScanCodeListAdapter;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseResultBean;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseCustomer;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseScanCodeController;

@Router(value = "tire_warehouse_scan_code")
public class TireWarehouseScanCodeActivity extends TireWarehouseScanCodeController {

    /**
     * Set only when restoring a saved state; initAdapter uses it to put the scanned rows back.
     */
    private GsonTireWarehouseResultBean adapterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are written in onSaveInstanceState, so the names must match there.
        if(savedInstanceState!=null){
            if(savedInstanceState.getSerializable("mTireWarehouseCustomer")!=null){
                mTireWarehouseCustomer = (TireWarehouseCustomer)savedInstanceState.getSerializable("mTireWarehouseCustomer");
            }
            if(savedInstanceState.getSerializable("AdapterData")!=null){
                adapterData = (GsonTireWarehouseResultBean)savedInstanceState.getSerializable("AdapterData");
            }
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new TireWarehouseScanCodeListAdapter(this);
        codeListView.setAdapter(adapter);
        // Without restored data the adapter stays empty here. With restored data, the row count
        // decides between the loaded and the empty state.
        if(adapterData!=null){
            //保存的数据不为空，设置数据
            ((TireWarehouseScanCodeListAdapter)adapter).setData(adapterData.data);
            if(adapter.getCount()>0){
                loadedWithData();
            }else{
                loadedButNoData();
            }
        }
    }

    @Override
    public void setAddedCount(int addedCount) {
        super.setAddedCount(addedCount);
        // A count of zero clears the label; 3 shows as "已添加 3 条".
        if(addedCount==0){
            countTextView.setText("");
        }else{
            countTextView.setText("已添加 "+String.valueOf(addedCount)+" 条");
        }
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_inventory_recordlist;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tirewarehouse_scan_code;
    }

    @Override
    protected String getToolbarTitle() {
        return "扫码出库";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mTireWarehouseCustomer", mTireWarehouseCustomer);
        // The saved value is cast back to GsonTireWarehouseResultBean in onCreate, so getData must
        // return that type.
        outState.putSerializable("AdapterData",adapter.getData());
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        // Tells the controller that this screen needs the take-photo view.
        return true;
    }

}
