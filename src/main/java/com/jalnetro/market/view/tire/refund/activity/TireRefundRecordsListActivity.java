/*
 * Refund records screen that switches one fragment container between a tire-model filter fragment
 * and a time filter fragment. initView adds both fragments, shows the tire-model one and clears
 * the inherited isTimeSelectSearchViewShow flag. showTimeSelectorFragment and
 * hideTimeSelectorFragment swap which fragment is visible, update that flag, the menu arrow and
 * the checked menu item, then notify the time fragment. onBackPressed reads the flag to close the
 * time fragment's popup first, then the time fragment, before leaving. The arrow view and both
 * fragment fields are set in initView, so show, hide and back handling need it to have run first.
 */
package com.jalnetro.market.view.tire.refund.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListController;
import com.jalnetro.market.view.tire.refund.fragment.TireRefundRecordsListSelectTimeFragment;
import com.jalnetro.market.view.tire.refund.fragment.TireRefundRecordsListSelectTireModelFragment;

@Router("tire_refund_record_list")
public class TireRefundRecordsListActivity extends TireRefundRecordsListController {

    private ImageView menuTimeSelectorArrowImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up menuTimeSelectorArrowImageView and fragment_container, so both must
        // exist in this layout.
        setContentView(R.layout.activity_tire_refund_records_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("退货记录");
        Toolbar mToolbar = getActionBarToolbar();
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar arrow goes through onBackPressed, so it closes the popup or time fragment
        // step by step, the same way the system back key does.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        LogUtils.e("onBackPressed");
        // Back closes one layer per press: with the time fragment visible, the first press closes
        // its popup if open, and the next press hides the fragment. Only when the tire-model
        // fragment is showing does the activity handle back normally.
        if (isTimeSelectSearchViewShow) {
            if (mTireRefundRecordsListSelectTimeFragment.isPopupWindowShowing()) {
                mTireRefundRecordsListSelectTimeFragment.hidePopupWindow();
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

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();

        // Fragments restored after recreation are removed so only the new ones stay in the container.
        Fragment oldTireModelFragment = fm.findFragmentByTag("select_tire_model");
        if (oldTireModelFragment != null) {
            tran.remove(oldTireModelFragment);
        }
        Fragment oldTimeFragment = fm.findFragmentByTag("select_time");
        if (oldTimeFragment != null) {
            tran.remove(oldTimeFragment);
        }

        // 创建两个Fragment对象
        mTireRefundRecordsListSelectTireModelFragment = TireRefundRecordsListSelectTireModelFragment.getInstance(this);
        mTireRefundRecordsListSelectTimeFragment = TireRefundRecordsListSelectTimeFragment.getInstance(this);

        tran.add(R.id.fragment_container, mTireRefundRecordsListSelectTireModelFragment, "select_tire_model");
        tran.add(R.id.fragment_container, mTireRefundRecordsListSelectTimeFragment, "select_time");

        // The time fragment starts hidden, so the tire-model filter is the first view; the flag is
        // set to false below to match.
        tran.hide(mTireRefundRecordsListSelectTimeFragment);
        tran.show(mTireRefundRecordsListSelectTireModelFragment);
        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state, but the change is then lost if that saved state is restored.
        tran.commitAllowingStateLoss();
        isTimeSelectSearchViewShow = false;
    }

    @Override
    public void showTimeSelectorFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();

        tran.hide(mTireRefundRecordsListSelectTireModelFragment);
        tran.show(mTireRefundRecordsListSelectTimeFragment);
        tran.commitAllowingStateLoss();
        isTimeSelectSearchViewShow = true;
        showMenuArrow();
        setMenuItemChecked(true);

        // Called right after the commit, but a committed transaction runs later on the main
        // thread, so the fragment may not be shown yet when onShow runs.
        mTireRefundRecordsListSelectTimeFragment.onShow();
    }

    @Override
    public void hideTimeSelectorFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();

        tran.hide(mTireRefundRecordsListSelectTimeFragment);
        tran.show(mTireRefundRecordsListSelectTireModelFragment);
        tran.commitAllowingStateLoss();
        isTimeSelectSearchViewShow = false;
        hideMenuArrow();
        setMenuItemChecked(false);

        mTireRefundRecordsListSelectTimeFragment.onHide();
    }

    @Override
    public void showMenuArrow() {
        menuTimeSelectorArrowImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMenuArrow() {
        // GONE rather than INVISIBLE, so the arrow also gives up its layout space.
        menuTimeSelectorArrowImageView.setVisibility(View.GONE);
    }
}
