package com.jalnetro.market.view.helper.custom.controller;

import android.widget.ExpandableListView;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.helper.custom.adapter.CustomerListAdapter;

/**
 * 客户管理：客户列表按姓名首字母分组显示。
 * When opened to pick a customer (isFromTireWarehouse), the rows' call and maintenance actions are
 * off and a tapped customer is handed back to the caller.
 */
public abstract class CustomerManagerController extends BaseContainEmptyViewActivity {

    public boolean isFromTireWarehouse;

    protected ExpandableListView customerListView;

    /**
     * Groups are headers only, so each one is kept open after the list changes.
     */
    public void expandAllGroup(CustomerListAdapter adapter) {
        if (customerListView == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            customerListView.expandGroup(i);
        }
    }
}
