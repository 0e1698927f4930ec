/*
 * Shows the service agreement screen: onCreate sets its layout, and onPostCreate titles the
 * toolbar and makes its back arrow act like the system back button. Everything else is left to
 * ServiceAgreementController.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.ServiceAgreementController;

public class ServiceAgreementActivity extends ServiceAgreementController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
    }

    @Override
    protected void initView() {
        // Adds nothing beyond the controller's own view setup.
        super.initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("服务协议");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
