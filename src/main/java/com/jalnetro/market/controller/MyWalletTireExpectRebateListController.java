/*
 * Concrete activity with no members of its own; all its behaviour comes from BaseActivity.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;

public class MyWalletTireExpectRebateListController extends BaseActivity {

}
