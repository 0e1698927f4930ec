/*
 * Abstract activity base whose subclasses must accept an estimate result passed as a string.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public abstract class WillIntegralListActivityController extends BaseActivity {

    public abstract void setEstimatePoint(String result);
}
