/*
 * Empty activity subclass that hosts the expected-rebate list fragments as their controller.
 */
package com.jalnetro.market.view.wallet.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public class MyWalletTireExpectRebateListController extends BaseActivity {
}
