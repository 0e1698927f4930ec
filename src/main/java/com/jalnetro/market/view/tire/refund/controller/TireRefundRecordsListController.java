/*
 * Base activity for the refund records screen that owns the toolbar's time-selector menu item and
 * routes its clicks. It inflates the menu and keeps the item. On each click, it either forwards to
 * the time fragment's onMenuItemClick when the time-select view is flagged as shown, or asks the
 * subclass to show that fragment. Subclasses supply showing and hiding of the fragment and of the
 * menu arrow, and setMenuItemChecked swaps the item's icon between its selected and normal forms.
 */
package com.jalnetro.market.view.tire.refund.controller;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.refund.fragment.TireRefundRecordsListSelectTimeFragment;
import com.jalnetro.market.view.tire.refund.fragment.TireRefundRecordsListSelectTireModelFragment;

public abstract class TireRefundRecordsListController extends BaseActivity {

  protected MenuItem timeSelectorMenuItem;
  /**
   * Set by subclasses; while true, a time-selector click toggles the fragment's popup instead of
   * showing the fragment.
   */
  protected boolean isTimeSelectSearchViewShow;
  protected TireRefundRecordsListSelectTireModelFragment mTireRefundRecordsListSelectTireModelFragment;
  protected TireRefundRecordsListSelectTimeFragment mTireRefundRecordsListSelectTimeFragment;

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_tire_storages_records_list, menu);
    setTimeSelectorMenuItem(menu);
    return super.onCreateOptionsMenu(menu);
  }

  private void setTimeSelectorMenuItem(Menu menu) {
      timeSelectorMenuItem = menu.findItem(R.id.action_tirestorage_records_time_selector);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_tirestorage_records_time_selector) {
      // Covers a click that arrives before onCreateOptionsMenu stored the item, since
      // setMenuItemChecked needs a non-null item.
      if (timeSelectorMenuItem == null) {
          timeSelectorMenuItem = item;
      }
      if (isTimeSelectSearchViewShow) {
        mTireRefundRecordsListSelectTimeFragment.onMenuItemClick();
      } else {
        showTimeSelectorFragment();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  public abstract void showTimeSelectorFragment();
  public abstract void hideTimeSelectorFragment();

  public void setMenuItemChecked(boolean checked) {
    if (checked) {
        timeSelectorMenuItem.setIcon(
              getResources().getDrawable(R.mipmap.tire_storage_records_time_selector_selected));
    } else {
        timeSelectorMenuItem.setIcon(
              getResources().getDrawable(R.mipmap.tire_storage_records_time_selector_normal));
    }
  }

  public Toolbar getToolBarView() {
    return getActionBarToolbar();
  }

  public abstract void showMenuArrow();
  public abstract void hideMenuArrow();

}
