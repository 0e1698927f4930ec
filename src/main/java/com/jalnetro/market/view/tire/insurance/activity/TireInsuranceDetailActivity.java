/*
 * Shows one tire insurance policy in two swipeable tabs: a policy detail page and a claims page.
 * The policy bean comes from the saved instance state if present, otherwise from the launching
 * intent, both under the bean class's simple name. onSaveInstanceState writes the bean back under
 * that same key, so a recreated activity finds it again. If neither source has a bean, the
 * activity shows a toast and finishes. The toolbar title follows the selected tab.
 */
package com.jalnetro.market.view.tire.insurance.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceDetailController;
import com.jalnetro.market.view.tire.insurance.fragment.detail.TireInsuranceDetailClaimsFragment;
import com.jalnetro.market.view.tire.insurance.fragment.detail.TireInsuranceDetailFragment;

import java.util.ArrayList;
import java.util.List;

@Router("tire_insurance_detail")
public class TireInsuranceDetailActivity extends TireInsuranceDetailController {

    SmartTabLayout mSmartTabLayout;
    ViewPager mViewPager;
    List<BaseFragment> mListFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is checked first, and the intent extra is only a fallback when saved state
        // holds no bean.
        if (savedInstanceState != null) {
            mTireInsuranceDetailBean = (TireInsuranceDetailBean) savedInstanceState.
                    getSerializable(TireInsuranceDetailBean.class.getSimpleName());
        }

        if (mTireInsuranceDetailBean == null) {
            mTireInsuranceDetailBean = (TireInsuranceDetailBean) getIntent().getSerializableExtra(TireInsuranceDetailBean.class.getSimpleName());
        }

        // Neither source supplied a bean, so the user is told and the activity is finished.
        if (mTireInsuranceDetailBean == null) {
            showSimpleToast("参数传递不全，请返回重试");
            finish();
        }

        setContentView(R.layout.activity_tire_insurance_detail);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key as the lookups in onCreate, so changing one without the other loses
        // the bean on recreation.
        outState.putSerializable(TireInsuranceDetailBean.class.getSimpleName(),  mTireInsuranceDetailBean);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("保单详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The back arrow goes through onBackPressed, so any override of back handling also applies
        // to the toolbar arrow.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps both tab fragments alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);

        // The fragment list is built only once and reused if initView runs again, and each
        // fragment gets this activity through getInstance.
        if (mListFragment == null) {
            mListFragment = new ArrayList<BaseFragment>();
            mListFragment.add(TireInsuranceDetailFragment.getInstance(this));
            mListFragment.add(TireInsuranceDetailClaimsFragment.getInstance(this));
        }

        // Titles are indexed by tab position and must stay in the same order as mListFragment,
        // because onPageSelected reads title[position].
        final String[] title = {"保单详情", "理赔单"};

        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(),
                mListFragment, title);

        mViewPager.setAdapter(adapter);
        mSmartTabLayout.setViewPager(mViewPager);
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setToolbarTitle(title[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
