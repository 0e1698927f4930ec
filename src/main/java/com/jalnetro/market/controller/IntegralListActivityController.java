/*
 * Base activity for the points list; subclasses display the available point balance.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public abstract class IntegralListActivityController extends BaseActivity {

    public abstract void setAvailablePoint(String point);
}
