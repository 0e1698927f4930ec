/*
 * Empty activity type used as the host that storage fragments cast to.
 */
package com.jalnetro.market.deprecated.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

@Deprecated
public class DTireStoragesController extends BaseActivity {
}
