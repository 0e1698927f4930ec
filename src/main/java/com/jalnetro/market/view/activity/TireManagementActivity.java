/*
 * Tire management hub: it shows four task and sales counts and offers buttons to the purchase,
 * scan-to-warehouse, order records, warehouse records, inventory and refund screens. onCreate
 * inflates the layout through data binding. initView looks up the four count views, blanks them
 * and calls the inherited refreshData. writeDataToPage, the override that receives the data,
 * either zeroes the counts or hands the bean to the binding. The lifecycle overrides keep
 * notShowGuideView true while the screen is paused or destroyed.
 */
package com.jalnetro.market.view.activity;

import com.jalnetro.market.view.tire.refund.activity.TireRefundRecordsListActivity;
import com.jalnetro.market.view.tire.inventory.activity.MyInventoryActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordsActivity;
import com.jalnetro.market.view.tire.order.activity.TireOrdersRecordsActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseScanCodeActivity;
import com.jalnetro.market.view.tire.purchase.activity.TirePurchaseActivity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.controller.TireManagementController;
import com.jalnetro.market.databinding.ActivityTiremanagementBinding;

public class TireManagementActivity extends TireManagementController {


    private TextView monthTaskCountTextView, monthValidTaskCountTextView, seasonTaskCountTextView, seasonSellCountTextView;
    /**
     * Kept from onCreate so writeDataToPage can push a non-null bean into the layout's bound
     * views.
     */
    ActivityTiremanagementBinding binding;
    /**
     * False only between onResume and onPause; each override sets it before calling super, so
     * superclass code run in that step already sees the new value.
     */
    protected boolean notShowGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tiremanagement);
    }


    @Override
    protected void onPause() {
        notShowGuideView = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        notShowGuideView = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        notShowGuideView = false;
        super.onResume();
    }

    @Override
    public void writeDataToPage(GsonPointIndexBean json) {
        // A null bean shows 0 in all four counts instead of leaving them blank.
        if (json == null) {
            monthTaskCountTextView.setText("0");
            monthValidTaskCountTextView.setText("0");
            seasonTaskCountTextView.setText("0");
            seasonSellCountTextView.setText("0");
        } else {
            // The binding fills the layout views bound to the bean; the season sell count is then
            // set directly from saleQuantity, so a saleQuantity of 12 shows "12".
            binding.setGsonPointIdex(json);
            seasonSellCountTextView.setText(String.valueOf(json.saleQuantity));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        monthTaskCountTextView = (TextView) findViewById(R.id.tv_monthTaskCount);
        monthValidTaskCountTextView = (TextView) findViewById(R.id.tv_monthValidTaskCount);
        seasonTaskCountTextView = (TextView) findViewById(R.id.tv_seasonTaskCount);
        seasonSellCountTextView = (TextView) findViewById(R.id.tv_seasonSellCount);
        // Counts start blank rather than 0, so no number shows before data is written.
        monthTaskCountTextView.setText("");
        monthValidTaskCountTextView.setText("");
        seasonTaskCountTextView.setText("");
        seasonSellCountTextView.setText("");

        // refreshData comes after the four lookups because writeDataToPage writes to these fields,
        // so they must be set before any data is written.
        refreshData();
    }

    /**
     * These handlers take a View, the signature a layout onClick attribute needs, and each starts
     * one screen.
     */
    public void gotoTirePurchase(View v) {
        startActivity(new Intent(this, TirePurchaseActivity.class));
    }

    public void gotoTireWarehouse(View v) {
        startActivity(new Intent(this, TireWarehouseScanCodeActivity.class));
    }

    public void gotoTireOrders(View v) {
        // Records an analytics event before opening the order records; it is the only handler here
        // that does so.
        MobclickAgent.onEvent(this, UmengConstant.Tire_purchase_order.toString());
        startActivity(new Intent(this, TireOrdersRecordsActivity.class));
    }

    public void gotoTireWarehouseList(View v) {
        startActivity(new Intent(this, TireWarehouseRecordsActivity.class));
    }

    public void gotoMyInventory(View v) {
        startActivity(new Intent(this, MyInventoryActivity.class));
    }

    public void gotoGoodReturns(View v) {
        startActivity(new Intent(this, TireRefundRecordsListActivity.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("中策轮胎");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {onBackPressed();});
    }
}
