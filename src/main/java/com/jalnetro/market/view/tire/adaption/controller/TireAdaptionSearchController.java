/*
 * Host activity type the search fragments use for routing and toasts.
 */
package com.jalnetro.market.view.tire.adaption.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public class TireAdaptionSearchController extends BaseActivity{
}
