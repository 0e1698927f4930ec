/*
 * Empty activity base that adds nothing to BaseActivity and inherits all of its behaviour.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

public class UserGuideTireManagementController extends BaseActivity {

}
