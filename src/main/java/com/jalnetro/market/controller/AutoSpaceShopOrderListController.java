/*
 * Abstract activity base requiring subclasses to implement setRefresh for a position.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;

public abstract  class AutoSpaceShopOrderListController extends BaseActivity{
	public abstract void setRefresh(int position, boolean b );
}
