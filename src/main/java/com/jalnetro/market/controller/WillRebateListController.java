/*
 * Abstract activity base whose subclasses must accept an estimated rebate passed as a double.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public abstract class WillRebateListController extends BaseActivity {

    public abstract void setEstimateRebate(double rebate);
}
