/*
 * Shows a one-screen guide for the tire list over the controller it extends, closed by its finish
 * button.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.controller.UserGuideTireListSeeAdapterModelController;

@Deprecated
public class DUserGuideTireListSeeAdapterModelActivity extends UserGuideTireListSeeAdapterModelController {

    private View finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_tire_list_see_adapter_model);
    }

    @Override
    protected void initView() {
        super.initView();
        finishButton = findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // Any finish, from the button or otherwise, stores true under this guide's preference key,
        // and the zero transition closes the screen without animation.
        SPUtils.put(this, SharePerferenceConstant.SPECIAL_GUIDE_PAGE_TIRE_LIST_SEE_ADAPTER_MODEL.toString(), true);
        super.finish();
        overridePendingTransition(0, 0);
    }
}
