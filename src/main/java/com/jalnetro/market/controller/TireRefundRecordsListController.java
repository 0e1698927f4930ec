/*
 * Base activity for a refund records list screen that puts a time-filter button in the toolbar and
 * decides what a tap on it does. onCreateOptionsMenu inflates the menu and keeps the button's
 * MenuItem. onOptionsItemSelected either forwards the tap to the time fragment, when the time bar
 * is already showing, or asks the subclass to show that bar. Subclasses supply showing and hiding
 * of that bar and of the back arrow, and must keep isTimeSelectSearchViewShow and the fragment
 * fields in step, because the tap handling reads them.
 */
package com.jalnetro.market.controller;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetro.market.R;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.fragment.TireRefundRecordsListSelectTimeFragment;
import com.jalnetro.market.view.fragment.TireRefundRecordsListSelectTireModelFragment;

/**
 * 退换记录列表
 */

public abstract class TireRefundRecordsListController extends BaseActivity {
    /**
     * Read by onOptionsItemSelected to choose between forwarding the tap and showing the bar; when
     * true, mTireRefundRecordsListSelectTimeFragment must already be set.
     */
    protected boolean isTimeSelectSearchViewShow;//是否显示了按照时间查询的工具条
    protected TireRefundRecordsListSelectTireModelFragment mTireRefundRecordsListSelectTireModelFragment;//按照车型查询的fragment
    protected TireRefundRecordsListSelectTimeFragment mTireRefundRecordsListSelectTimeFragment;//按照时间查询的fragment
    protected MenuItem timeSelectorMenuItem;//toolbar中按照时间查询的menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the storages records screen; the time item is looked up
        // right after so that setMenuItemChecked has an item whose icon it can change.
        getMenuInflater().inflate(R.menu.menu_tire_storages_records_list, menu);
        setTimeSelectorMenuItem(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setTimeSelectorMenuItem(Menu menu) {
        timeSelectorMenuItem = menu.findItem(R.id.action_tirestorage_records_time_selector);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_tirestorage_records_time_selector:
                // Covers a tap that arrives before onCreateOptionsMenu found the item, so later
                // icon changes still have an item to act on.
                if (timeSelectorMenuItem == null) {
                    timeSelectorMenuItem = item;
                }
                if (isTimeSelectSearchViewShow) {
                    mTireRefundRecordsListSelectTimeFragment.onMenuItemClick();
                } else {
                    showTimeSelectorFragment();
                }
                break;
        }
        // The switch only handles the time selector; every item, handled or not, still goes to the
        // superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the toolbar icon between the selected and normal images; timeSelectorMenuItem must
     * already be set by onCreateOptionsMenu or by an earlier tap.
     */
    public void setMenuItemChecked(boolean isChecked) {
        if (isChecked) {
            timeSelectorMenuItem.setIcon(getResources().getDrawable(R.mipmap.tire_storage_records_time_selector_selected));
        } else {
            timeSelectorMenuItem.setIcon(getResources().getDrawable(R.mipmap.tire_storage_records_time_selector_normal));
        }
    }

    public Toolbar getToolBarView() {
        return getActionBarToolbar();
    }

    /**
     * 显示按照时间查询的工具条
     */
    public abstract void showTimeSelectorFragment();

    /**
     * 隐藏按照时间查询的工具条
     */
    public abstract void hideTimeSelectorFragment();

    /**
     * 显示toobar上的返回箭头
     */
    public abstract void showMenuArrow();

    /**
     * 隐藏toobar上的返回箭头
     */
    public abstract void hideMenuArrow();
}
