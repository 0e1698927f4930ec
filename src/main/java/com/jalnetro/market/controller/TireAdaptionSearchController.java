/*
 * Member-less activity subclass the search fragments use as their Context and toast source.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.activity.BaseActivity;

public class TireAdaptionSearchController extends BaseActivity {
}
