/*
 * Shows the function-introduction screen: onCreate sets its layout, initView only defers to the
 * controller superclass, and onPostCreate titles the toolbar and wires its back arrow to
 * onBackPressed.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.FunctionIntroductionController;

public class FunctionIntroductionActivity extends FunctionIntroductionController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);
    }

    @Override
    protected void initView() {
        //常规初始化
        super.initView();
    }

    /**
     * The toolbar comes from getActionBarToolbar after super.onPostCreate returns; the arrow icon
     * closes the screen the same way the system back key does.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        {//toolbar
            this.setToolbarTitle("功能介绍");
            final Toolbar toolbar = this.getActionBarToolbar();

            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionIntroductionActivity.this.onBackPressed();
                }
            });
        }
    }
}
