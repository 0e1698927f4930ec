/*
 * Member-less activity subclass; the invoice list fragment builds its adapter with it.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;

public class TireOrdersRecordsController extends BaseActivity{
}
