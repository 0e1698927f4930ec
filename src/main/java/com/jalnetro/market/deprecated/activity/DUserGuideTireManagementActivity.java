/*
 * Shows a one-screen tire management guide over the controller it extends, closed by its finish
 * button.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.controller.UserGuideTireManagementController;

@Deprecated
public class DUserGuideTireManagementActivity extends UserGuideTireManagementController {

    private View finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_tire_management);
    }

    @Override
    protected void initView() {
        super.initView();
        finishButton = findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // Every finish stores true under the tire management guide's key before closing the screen
        // without a transition animation.
        SPUtils.put(this, SharePerferenceConstant.SPECIAL_GUIDE_PAGE_TIRE_MANAGEMENT.toString(), true);
        super.finish();
        overridePendingTransition(0, 0);
    }
}
