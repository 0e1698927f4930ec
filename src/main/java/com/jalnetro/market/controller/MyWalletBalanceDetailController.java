/*
 * Activity type that adds no members to the inherited BaseActivity.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public class MyWalletBalanceDetailController extends BaseActivity {
}
