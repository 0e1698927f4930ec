/*
 * Activity base whose setRefresh lets one order list fragment ask for another tab's refresh.
 */
package com.jalnetro.market.view.shop.order.list.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public abstract class AutoSpaceShopOrderListController extends BaseActivity {

    public abstract void setRefresh(int pager,boolean toPositon);



}
