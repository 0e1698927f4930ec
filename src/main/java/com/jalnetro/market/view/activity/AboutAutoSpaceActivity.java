/*
 * Shows the "about" screen: after the controller's onCreate it sets the static layout. In
 * onPostCreate it titles the toolbar and gives it a back arrow that calls onBackPressed.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.AboutAutoSpaceController;

public class AboutAutoSpaceActivity extends AboutAutoSpaceController{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_autospace);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("关于车空间");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

}
