/*
 * Runs the tire insurance main screen, where a data list fragment and a search fragment share one
 * container and only one is visible at a time. The inherited isSearchViewShow flag records which
 * one is showing. The search button toggles between them, while the back key and
 * setTireInsuranceSearchItem both return to the data fragment. Switches use hide and show rather
 * than replace, so each fragment keeps its state while hidden. A search item passed to
 * setTireInsuranceSearchItem is forwarded to the data fragment through setSearchItem.
 */
package com.jalnetro.market.view.tire.insurance.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceSearchItem;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainController;
import com.jalnetro.market.view.tire.insurance.fragment.main.TireInsuranceMainDataFragment;
import com.jalnetro.market.view.tire.insurance.fragment.main.TireInsuranceMainSearchFragment;

@Router("tire_insurance")
public class TireInsuranceMainActivity extends TireInsuranceMainController {

    Button searchBtn;

    private TireInsuranceMainSearchFragment mTireInsuranceMainSearchFragment;

    private TireInsuranceMainDataFragment mTireInsuranceMainDataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tire_insurance_main);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("轮胎保");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();

        // Both fragments are added to R.id.fragment_container once, and later switches only hide
        // one and show the other; the starting state is the data fragment visible with the flag
        // false.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mTireInsuranceMainDataFragment = TireInsuranceMainDataFragment.getInstance(this);
        mTireInsuranceMainSearchFragment = TireInsuranceMainSearchFragment.getInstance(this);
        transaction.add(R.id.fragment_container, mTireInsuranceMainDataFragment);
        transaction.add(R.id.fragment_container, mTireInsuranceMainSearchFragment);
        transaction.hide(mTireInsuranceMainSearchFragment);
        transaction.show(mTireInsuranceMainDataFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        isSearchViewShow = false;

        searchBtn = (Button) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(v -> {
            FragmentTransaction inTransaction = getSupportFragmentManager().beginTransaction();

            // The keyboard is closed before either switch, so it does not stay open over the
            // fragment being shown.
            closeInput();

            // Example: a first tap with the flag false hides the data fragment, shows search and
            // sets the flag true, and a second tap reverses this.
            if (isSearchViewShow) {
                inTransaction.hide(mTireInsuranceMainSearchFragment);
                inTransaction.show(mTireInsuranceMainDataFragment);
                inTransaction.commitAllowingStateLoss();
                isSearchViewShow = false;
            } else {
                inTransaction.hide(mTireInsuranceMainDataFragment);
                inTransaction.show(mTireInsuranceMainSearchFragment);
                inTransaction.commitAllowingStateLoss();
                isSearchViewShow = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While search is showing, back returns to the data fragment instead of leaving the
        // activity; only with the data fragment showing does back reach the superclass.
        if (isSearchViewShow) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mTireInsuranceMainSearchFragment);
            transaction.show(mTireInsuranceMainDataFragment);
            transaction.commitAllowingStateLoss();
            isSearchViewShow = false;
            closeInput();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches back to the data fragment and resets the flag first, then forwards the chosen
     * search item to the data fragment.
     */
    @Override
    public void setTireInsuranceSearchItem(TireInsuranceSearchItem tireInsuranceSearchItem) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mTireInsuranceMainSearchFragment);
        transaction.show(mTireInsuranceMainDataFragment);
        transaction.commitAllowingStateLoss();
        isSearchViewShow = false;

        mTireInsuranceMainDataFragment.setSearchItem(tireInsuranceSearchItem);
    }
}
