/*
 * Abstract activity base for the tire purchase points screen that adds the menu_integral_list
 * menu. Its action_expect_integral item opens MyWalletTireExpectIntegralListActivity. Subclasses
 * show the available points through setAvailablePoint.
 */
package com.jalnetro.market.view.wallet.controller;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireExpectIntegralListActivity;

public abstract class MyWalletTirePurchasePointController extends BaseContainEmptyViewActivity {
	public abstract void setAvailablePoint(String point);//可用积分
	
    //设置menu上面的内容
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_integral_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    //对menu上面的图标设置监听器
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.action_expect_integral:
                // The explicit class target starts the expected-integral list with no extras.
                Intent mIntent = new Intent();
                mIntent.setClass(this, MyWalletTireExpectIntegralListActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
        // Every item, including the handled one, still goes to the superclass, and its return
        // value is what the menu receives.
        return super.onOptionsItemSelected(item);
    }
}
