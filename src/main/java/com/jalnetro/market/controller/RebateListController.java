/*
 * Abstract activity base whose subclasses must display the available rebate amount passed in as
 * text.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public abstract class RebateListController extends BaseActivity {

    public abstract void setAvailableRebate(String money);
}
