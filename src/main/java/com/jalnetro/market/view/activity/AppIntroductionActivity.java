/*
 * Shows the welcome guide as three swipeable fragment pages in a ViewPager. The layout is set in
 * onCreate and the pager is built in initView, which overrides the controller base class.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.AppIntroductionController;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.fragment.AppIntroductionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎引导页
 */
public class AppIntroductionActivity extends AppIntroductionController {
    protected ViewPager mViewPager;
    protected BaseViewPagerAdapter adapter;// 启动欢迎界面3个Fragment列表的适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_introduction);
    }

    @Override
    protected void initView() {
        super.initView();

        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 5 exceeds the two neighbours any of the three pages can have, so every page
        // stays alive while swiping.
        mViewPager.setOffscreenPageLimit(5);

        List<Fragment> mListFragment;
        mListFragment = new ArrayList<Fragment>();
        // Pages are indexed 0 to 2 in swipe order; only the last one passes true as its final
        // argument.
        mListFragment.add(AppIntroductionFragment.getInstance(this, this, 0, false));
        mListFragment.add(AppIntroductionFragment.getInstance(this, this, 1, false));
        mListFragment.add(AppIntroductionFragment.getInstance(this, this, 2, true));

        adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, null);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
