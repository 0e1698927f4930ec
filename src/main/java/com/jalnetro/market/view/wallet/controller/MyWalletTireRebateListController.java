/*
 * Abstract activity base for the rebate screen that adds the menu_rebate_list menu. Its
 * action_expect_rebate item opens MyWalletTireExpectRebateListActivity. Subclasses show the
 * available rebate through setAvailableRebate.
 */
package com.jalnetro.market.view.wallet.controller;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireExpectRebateListActivity;

/**
 * 返利主界面
 */
public abstract class MyWalletTireRebateListController extends BaseContainEmptyViewActivity {


	public abstract void setAvailableRebate(String rebate);//可用返利

    //设置menu上面的内容
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rebate_list, menu);

    return super.onCreateOptionsMenu(menu);
}

    //对menu上面的图标设置监听器
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_expect_rebate:
                // The explicit class target starts the expected-rebate list with no extras.
                Intent mIntent = new Intent();
                mIntent.setClass(this, MyWalletTireExpectRebateListActivity.class);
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
