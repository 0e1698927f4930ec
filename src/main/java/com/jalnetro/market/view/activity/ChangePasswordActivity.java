/*
 * Shows the change-password screen: onCreate sets its layout, initView only defers to the
 * controller superclass, and onPostCreate gives the toolbar its title and a back arrow that calls
 * onBackPressed.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.ChangePasswordController;

public class ChangePasswordActivity extends ChangePasswordController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initView() {
        //常规初始化
        super.initView();
    }

    /**
     * Title and navigation are set after super.onPostCreate returns, with the toolbar taken from
     * getActionBarToolbar; tapping the arrow acts like the back key.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        {//toolbar
            this.setToolbarTitle("修改密码");
            final Toolbar toolbar = this.getActionBarToolbar();

            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangePasswordActivity.this.onBackPressed();
                }
            });
        }
    }

    //修改密码按钮的点击回调，暂无操作
    public void gotoChangePasswordTask(View view) {
    }
}
