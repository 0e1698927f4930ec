/*
 * Login screen whose behaviour comes from LoginController and the activity_login layout; this
 * class adds only the toolbar title and a back arrow that calls onBackPressed.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.LoginController;

public class LoginActivity extends LoginController {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        // Only the controller's initView runs, and nothing screen-specific is bound here.
        super.initView();
        //do nothing
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("登录");

        Toolbar mToolBar = getActionBarToolbar();
        mToolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
