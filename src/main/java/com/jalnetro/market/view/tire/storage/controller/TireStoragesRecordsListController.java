/*
 * Base activity for the tire stock-in records list that owns the toolbar's time-selector menu
 * item. onCreateOptionsMenu inflates the menu and caches the item; a tap on it forwards to the
 * time fragment while isTimeSelectSearchViewShow is true, or else asks the subclass to show the
 * selector. Subclasses implement the show and hide methods and keep that flag current, and
 * setMenuItemChecked swaps the item's icon to reflect the state.
 */
package com.jalnetro.market.view.tire.storage.controller;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.storage.fragment.TireStoragesRecordsListSelectTimeFragment;
import com.jalnetro.market.view.tire.storage.fragment.TireStoragesRecordsListSelectTireModelFragment;

/**
 * @Title: TireStoragesRecordsListController.java
 * @Description: 轮胎入库记录列表的操控器
 */

public abstract class TireStoragesRecordsListController extends BaseActivity {
    protected TireStoragesRecordsListSelectTireModelFragment mTireStoragesRecordsListSelectTireModelFragment;
    protected TireStoragesRecordsListSelectTimeFragment mTireStoragesRecordsListSelectTimeFragment;
    protected MenuItem timeSelectorMenuItem;

    protected boolean isTimeSelectSearchViewShow;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tire_storages_records_list, menu);
        setTimeSelectorMenuItem(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setTimeSelectorMenuItem(Menu menu) {
        this.timeSelectorMenuItem = menu.findItem(R.id.action_tirestorage_records_time_selector);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_tirestorage_records_time_selector) {
            // Caches the tapped item if the menu has not been cached yet, so later icon changes
            // have a target.
            if (timeSelectorMenuItem == null) this.timeSelectorMenuItem = item;
            if(isTimeSelectSearchViewShow){
                // Needs mTireStoragesRecordsListSelectTimeFragment set whenever the flag is true.
                mTireStoragesRecordsListSelectTimeFragment.onMenuItemClick();
            }else{
                showTimeSelectorFragment();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires timeSelectorMenuItem, set by onCreateOptionsMenu or a tap; calling this before
     * either throws NullPointerException.
     */
    public void setMenuItemChecked(boolean isChecked) {
        if (isChecked) {
            timeSelectorMenuItem.setIcon(getResources().getDrawable(R.mipmap.tire_storage_records_time_selector_selected));
        } else {
            timeSelectorMenuItem.setIcon(getResources().getDrawable(R.mipmap.tire_storage_records_time_selector_normal));
        }
    }


    public abstract void showTimeSelectorFragment();

    public abstract void hideTimeSelectorFragment();

    public abstract void hideMenuArrow();

    public abstract void showMenuArrow();

    /**
     * Gives fragments access to the activity's toolbar.
     */
    public Toolbar getToolBarView() {
        return getActionBarToolbar();
    }

}
