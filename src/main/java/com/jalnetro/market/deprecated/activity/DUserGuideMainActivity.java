/*
 * Shows a two-step main-page guide over the controller it extends. The step button swaps step one
 * for step two, and the finish button closes the guide, while finish stores a completion flag in
 * shared preferences.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.controller.UserGuideMainController;

@Deprecated
public class DUserGuideMainActivity extends UserGuideMainController {

    View step1View, step2View;
    private ImageButton goToStep2ImageButton;

    private ImageButton finishImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_main);
    }

    @Override
    protected void initView() {
        super.initView();

        step1View = findViewById(R.id.step_1);
        step2View = findViewById(R.id.step_2);

        goToStep2ImageButton = (ImageButton) findViewById(R.id.go_to_step2_ib);
        // The visibility swap is posted to a new Handler, so it runs after the click dispatch
        // returns.
        goToStep2ImageButton.setOnClickListener(v ->
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        step1View.setVisibility(View.GONE);
                        step2View.setVisibility(View.VISIBLE);
                    }
                }));

        finishImageButton = (ImageButton) findViewById(R.id.finish_btn);
        finishImageButton.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // Any call to finish, not only the button, stores true under the main guide's key; the
        // empty transition then closes the screen without animation.
        SPUtils.put(this, SharePerferenceConstant.SPECIAL_GUIDE_PAGE_MAIN.toString(), true);
        super.finish();
        overridePendingTransition(0, 0);
    }
}
