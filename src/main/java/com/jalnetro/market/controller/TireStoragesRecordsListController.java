/*
 * Base activity for a returns records list screen with a time-filter button in the toolbar.
 * onCreateOptionsMenu inflates the menu and keeps the button's MenuItem. A tap on it goes to the
 * time fragment's onMenuItemClick when the time bar is already showing, and otherwise to the
 * subclass's showTimeSelectorFragment. Subclasses show and hide that bar and the back arrow, and
 * must keep isTimeSelectSearchViewShow and the fragment fields consistent, because the tap
 * handling reads them.
 */
package com.jalnetro.market.controller;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetro.market.R;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.fragment.TireStoragesRecordsListSelectTimeFragment;
import com.jalnetro.market.view.fragment.TireStoragesRecordsListSelectTireModelFragment;

/**
 * 退货记录列表
 */

public abstract class TireStoragesRecordsListController extends BaseActivity {
    /**
     * When true, mTireStoragesRecordsListSelectTimeFragment must be non-null, because
     * onOptionsItemSelected calls it directly.
     */
    protected boolean isTimeSelectSearchViewShow;//是否显示了时间选择的条件
    protected TireStoragesRecordsListSelectTireModelFragment mTireStoragesRecordsListSelectTireModelFragment;//车型选择的fragment
    protected TireStoragesRecordsListSelectTimeFragment mTireStoragesRecordsListSelectTimeFragment;//时间选择的fragment
    protected MenuItem timeSelectorMenuItem;//toolbar上的时间选择menu的按钮

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shares its menu resource with the refund records screen; the item is stored right away
        // so that setMenuItemChecked can change its icon later.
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
                // Keeps the item when a tap comes before onCreateOptionsMenu stored it.
                if (timeSelectorMenuItem == null) {
                    timeSelectorMenuItem = item;
                }
                if (isTimeSelectSearchViewShow) {
                    mTireStoragesRecordsListSelectTimeFragment.onMenuItemClick();
                } else {
                    showTimeSelectorFragment();
                }
                break;
        }
        // The superclass sees every item, including the time selector already handled above, and
        // its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the selected or normal icon; needs timeSelectorMenuItem to be set first, either by
     * onCreateOptionsMenu or by a tap.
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
     * 展示时间选择的工具条
     */
    public abstract void showTimeSelectorFragment();

    /**
     * 隐藏时间选择的工具条
     */
    public abstract void hideTimeSelectorFragment();

    public abstract void showMenuArrow();

    public abstract void hideMenuArrow();
}
