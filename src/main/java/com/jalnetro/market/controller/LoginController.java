/*
 * Login screen base with click handlers that open the service agreement or the password recovery
 * screen. The View parameter fits Android's signature for onClick handlers declared in layouts.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.view.View;

import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.activity.FindPasswordActivity;
import com.jalnetro.market.view.activity.ServiceAgreementActivity;

public class LoginController extends BaseActivity{

    public void gotoLoginCheck(View view) {
    }

    public void gotoServiceAgreement(View view) {
        startActivity(new Intent().setClass(this, ServiceAgreementActivity.class));
    }

    public void gotoFindPassword(View view) {
        startActivity(new Intent(this, FindPasswordActivity.class));
    }
}
