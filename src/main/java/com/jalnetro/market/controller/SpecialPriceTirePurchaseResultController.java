/*
 * Base for the page shown after a successful purchase: it holds the keys for the tire name and
 * count, and both button handlers close the page.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.view.View;

import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.TireOrdersRecordsActivity;

public class SpecialPriceTirePurchaseResultController extends BaseActivity {
    /**
     * 轮胎名称
     */
    public final static String TIRE_NAME_INTENT_KEY = "_tire_name_intent_key";
    /**
     * 轮胎数量
     */
    public final static String TIRE_COUNT_INTENT_KEY = "_tire_count_intent_key";

    /***
     * 此次抢购的轮胎名
     */
    protected String tireName;
    /***
     * 此次抢购的轮胎数量
     */
    protected int tireCount;

    /***
     * 用户点击查看订单
     */
    public void goToPurchaseOrder(View view) {
        // Opens the tire order records, then closes this page so that going back from the records
        // does not return here.
        Intent mIntent = new Intent();
        mIntent.setClass(this, TireOrdersRecordsActivity.class);
        startActivity(mIntent);
        finish();
    }

    /***
     * 用户点击继续抢购
     */
    public void goOnPurchase(View view) {
        // Closing this page returns to the activity below it, where the user can continue buying.
        finish();
    }
}
