/*
 * Shows one stock-out record. initView inflates a separate top-info layout, binds its six text
 * fields, attaches it as the list's header, and then calls the inherited refreshData. refreshUi
 * later writes those fields from the inherited result object and installs an adapter over
 * getList(), so it relies on initView having bound the views first. onPostCreate sets the toolbar
 * title and a back arrow that calls onBackPressed.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.InventoryRecordDetailController;
import com.jalnetro.market.view.adapter.TireInventoryRecordDetailAdapter;

public class InventoryRecordDetailActivity extends InventoryRecordDetailController {

    TextView tvData;
    TextView tvSn;
    TextView tvName;
    TextView tvCarCode;
    TextView tvCarBrand;
    TextView tvTel;
    ListView lvInventoryRecordDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirestoragesrecord_detail);
    }


    @Override
    protected void initView() {
        lvInventoryRecordDetail = (ListView) findViewById(R.id.lv_inventory_record_detail);
        // Inflated with a null parent because it is handed to addHeaderView below, so the root's
        // XML layout params are not applied from a parent here.
        LinearLayout llInfo = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_inventoryrecorddetail_topinfo,null);
        tvData = (TextView) llInfo.findViewById(R.id.tv_inventorydetail_data);
        tvSn = (TextView) llInfo.findViewById(R.id.tv_inventorydetail_sn);
        tvName = (TextView) llInfo.findViewById(R.id.tv_inventorydetail_buyer_name);
        tvCarCode = (TextView) llInfo.findViewById(R.id.tv_inventorydetail_buyer_carcode);
        tvCarBrand = (TextView) llInfo.findViewById(R.id.tv_inventorydetail_buyer_carbrand);
        tvTel = (TextView) llInfo.findViewById(R.id.tv_inventorydetail_buyer_tel);
        // The header is added before refreshUi sets any adapter; on older platform versions
        // addHeaderView must precede setAdapter.
        lvInventoryRecordDetail.addHeaderView(llInfo);

        refreshData();
    }

    @Override
    protected void refreshUi() {
        // Each line is a fixed label followed by a field of result; string concatenation turns a
        // null field into the text "null".
        tvData.setText("出库时间：" + result.date);
        tvName.setText("购买者姓名：" + result.username);
        tvSn.setText("出库单号：" + result.uuid);
        tvTel.setText("购买者电话：" + result.mobile);
        tvCarCode.setText("车牌号：" + result.licensePlate);
        tvCarBrand.setText("车型：" + result.models);
        // A new adapter is built on every refresh instead of updating the existing one.
        lvInventoryRecordDetail.setAdapter(new TireInventoryRecordDetailAdapter(this,getList()));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("出库详情");
        Toolbar mToolBar = getActionBarToolbar();
        mToolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
