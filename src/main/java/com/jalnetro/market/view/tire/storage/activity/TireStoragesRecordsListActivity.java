/*
 * Shows the stock-in record list with two filter fragments in one container: the tire-model
 * fragment by default and the time fragment on demand. initView rebuilds both fragments, and
 * show/hideTimeSelectorFragment swap which one is visible. The inherited
 * isTimeSelectSearchViewShow flag records that choice, so Back closes the time selector before
 * leaving the screen.
 */
package com.jalnetro.market.view.tire.storage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListController;
import com.jalnetro.market.view.tire.storage.fragment.TireStoragesRecordsListSelectTimeFragment;
import com.jalnetro.market.view.tire.storage.fragment.TireStoragesRecordsListSelectTireModelFragment;

/**
 * 入库记录列表界面.
 */
@Router("tire_storage_record_list")
public class TireStoragesRecordsListActivity extends TireStoragesRecordsListController {

    private ImageView menuTimeSelectorArrowImageView;

    private static final String TIRE_MODEL_FRAGMENT_TAG = "tire_model_fragment";
    private static final String TIME_FRAGMENT_TAG = "time_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirestorages_records_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("入库记录");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar arrow goes through onBackPressed, so it closes the time selector the same
        // way the Back key does.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.e("onBackPressed");
        // Back closes one layer at a time: first an open popup in the time fragment, then the time
        // fragment itself. Only when the model fragment shows does the activity handle Back
        // normally.
        if (isTimeSelectSearchViewShow) {
            if (mTireStoragesRecordsListSelectTimeFragment.isPopupWindowShowing()) {
                mTireStoragesRecordsListSelectTimeFragment.hidePopupWindow();
            } else {
                hideTimeSelectorFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        menuTimeSelectorArrowImageView = (ImageView) findViewById(R.id.menuTimeSelectorArrowImageView);
        // After recreation the FragmentManager restores both fragments. They are removed by tag
        // before fresh instances are added, otherwise two copies of each would sit in the
        // container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (String tag : new String[]{TIRE_MODEL_FRAGMENT_TAG, TIME_FRAGMENT_TAG}) {
            Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (restoredFragment != null) {
                transaction.remove(restoredFragment);
            }
        }
        mTireStoragesRecordsListSelectTireModelFragment = TireStoragesRecordsListSelectTireModelFragment.getInstance(this);
        mTireStoragesRecordsListSelectTimeFragment = TireStoragesRecordsListSelectTimeFragment.getInstance(this);
        transaction.add(R.id.fragment_container, mTireStoragesRecordsListSelectTireModelFragment, TIRE_MODEL_FRAGMENT_TAG);
        transaction.add(R.id.fragment_container, mTireStoragesRecordsListSelectTimeFragment, TIME_FRAGMENT_TAG);
        // The time fragment starts hidden and the flag below is set to false to match, so the
        // model fragment is the starting view.
        transaction.hide(mTireStoragesRecordsListSelectTimeFragment);
        transaction.show(mTireStoragesRecordsListSelectTireModelFragment);
        // commitAllowingStateLoss lets the transaction run even after state was saved; a change
        // lost this way does not matter, because initView rebuilds both fragments.
        transaction.commitAllowingStateLoss();
        isTimeSelectSearchViewShow = false;
    }

    @Override
    public void showTimeSelectorFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mTireStoragesRecordsListSelectTireModelFragment);
        transaction.show(mTireStoragesRecordsListSelectTimeFragment);
        transaction.commitAllowingStateLoss();
        // The flag, arrow, menu check and onShow change together so onBackPressed and the menu
        // match the visible fragment. hideTimeSelectorFragment undoes each step.
        isTimeSelectSearchViewShow = true;
        showMenuArrow();
        setMenuItemChecked(true);
        mTireStoragesRecordsListSelectTimeFragment.onShow();
    }

    @Override
    public void hideTimeSelectorFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mTireStoragesRecordsListSelectTimeFragment);
        transaction.show(mTireStoragesRecordsListSelectTireModelFragment);
        transaction.commitAllowingStateLoss();
        isTimeSelectSearchViewShow = false;
        hideMenuArrow();
        setMenuItemChecked(false);
        mTireStoragesRecordsListSelectTimeFragment.onHide();
    }

    @Override
    public void showMenuArrow() {
        menuTimeSelectorArrowImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMenuArrow() {
        menuTimeSelectorArrowImageView.setVisibility(View.GONE);
    }

}
