/*
 * Shows two swipeable tabs, business data and holding data, each backed by a fragment. initView
 * builds the fragment list, hands it with matching titles to a pager adapter, and binds the tab
 * strip to the pager. onPostCreate sets the toolbar title and a back arrow that calls
 * onBackPressed.
 */
package com.jalnetro.market.view.business.analysis;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.business.analysis.fragment.BusinessDataFragment;
import com.jalnetro.market.view.business.analysis.fragment.HoldingDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen under the route key "business_analysis", so it can be opened by that name
 * instead of by class.
 */
@Router("business_analysis")
public class BusinessAnalysisActivity extends BaseActivity {
    SmartTabLayout mSmartTabLayout;
    ViewPager mViewPager;
    List<BaseFragment> mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_analysis);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("经营分析");

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping, so neither
        // is destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(2);
        // If initView runs again, the existing fragments are reused rather than creating a second
        // pair.
        if (mListFragment == null) {
            mListFragment = new ArrayList<BaseFragment>();
            mListFragment.add(BusinessDataFragment.getInstance(this));
            mListFragment.add(HoldingDataFragment.getInstance(this));
        }
        // Titles are matched by index, so their order must follow the order in which the fragments
        // were added above.
        String[] fragment_title = {"经营数据", "保有量数据"};
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, fragment_title);
        mViewPager.setAdapter(adapter);
        mSmartTabLayout.setViewPager(mViewPager);
    }
}
