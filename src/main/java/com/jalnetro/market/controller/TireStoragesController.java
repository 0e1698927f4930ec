/*
 * Activity type that tire storage fragments cast their host to.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public class TireStoragesController extends BaseActivity {
}
