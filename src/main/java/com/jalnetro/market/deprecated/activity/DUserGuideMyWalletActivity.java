/*
 * Shows the wallet guide over the controller it extends, with the toolbar titled and given a back
 * arrow after creation. The scroll view swallows all touches, so the user moves through the guide
 * only with its buttons. The step button hides step one, scrolls to the bottom and reveals step
 * three, and finish records a completion flag in shared preferences.
 */
package com.jalnetro.market.deprecated.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.controller.UserGuideMyWalletController;

@Deprecated
public class DUserGuideMyWalletActivity extends UserGuideMyWalletController {

    View step1View, step3View;
    private ImageButton goToStep2ImageButton;
    ScrollView scrollView;
    private ImageButton finishImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_my_wallet);
    }

    @Override
    protected void initView() {
        super.initView();

        step1View = findViewById(R.id.step_1);
        step3View = findViewById(R.id.step_3);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Returning true consumes every touch event, so the scroll view cannot be dragged and only
        // fullScroll moves it.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        goToStep2ImageButton = (ImageButton) findViewById(R.id.go_to_step2_ib);
        goToStep2ImageButton.setOnClickListener(v ->
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        step1View.setVisibility(View.GONE);
                        // Scrolls to the bottom inside the same posted runnable, after step one is
                        // hidden and before step three is shown.
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        step3View.setVisibility(View.VISIBLE);
                    }
                }));

        finishImageButton = (ImageButton) findViewById(R.id.finish_btn);
        finishImageButton.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // Stores true under the wallet guide's key on any finish, then drops the closing
        // animation.
        SPUtils.put(this, SharePerferenceConstant.SPECIAL_GUIDE_PAGE_MY_WALLET.toString(), true);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the description menu before the parent builds the rest of the options menu.
        getMenuInflater().inflate(R.menu.menu_description, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate, so the title and back arrow set here apply once the
        // parent's setup has run.
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("我的资产");
        getActionBarToolbar().setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
    }
}
