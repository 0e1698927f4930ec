/*
 * Builds a two-page search screen, with one page to search by car model and one by tire size, and
 * a tab strip above the pager. initView calls initViewPager, which creates both fragments and
 * binds them and their tab titles to the pager and tab strip. It then keeps each tab's icon in
 * step with the selected page. Tab taps and page swipes run the same icon swap, so the chosen tab
 * shows its selected icon and the other tab its normal one.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.views.DrawableCenterTextView;
import com.jalnetro.market.controller.TireAdaptionSearchController;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;
import com.jalnetro.market.view.fragment.TireAdaptionSearchByCarModelFragment;
import com.jalnetro.market.view.fragment.TireAdaptionSearchByTireModelFragment;

import java.util.ArrayList;
import java.util.List;

public class TireAdaptionSearchActivity extends TireAdaptionSearchController {

    /**
     * The body is empty and super is not called, so the activity writes no view or fragment state
     * into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_adaption_search);
    }

    private ViewPager mPage;


    @Override
    protected void initView() {
        super.initView();
        initViewPager();
    }

    private void initViewPager() {
        final SmartTabLayout mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 is at least the page count minus one, so both fragments stay attached while
        // the user moves between them.
        mPage.setOffscreenPageLimit(2);
        List<BaseFragment> mListFragment = new ArrayList<>();
        mListFragment.add(TireAdaptionSearchByCarModelFragment.getInstance(this));
        mListFragment.add(TireAdaptionSearchByTireModelFragment.getInstance(this));
        // Titles are listed in the same order as the fragments added above, so index 0 labels the
        // car-model page and index 1 the tire-size page.
        final String[] title = new String[]{"按车型查找", "按规格查找"};
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, title);
        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);
        // After logging the tab view's class name, the next two lines set the starting icons: page
        // 0 opens selected, so car-model is shown selected and tire-size normal. Each tab's
        // custom_text child must be a DrawableCenterTextView, or these casts throw.
        LogUtils.e(mTabLayout.getTabAt(0).getClass().getSimpleName());
        ((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_selected), null, null, null);
        ((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_normal), null, null, null);
        // Tapping a tab swaps the icons at once; positions other than 0 and 1 match no case and
        // change nothing, and there are only two pages here.
        mTabLayout.setOnTabClickListener(position -> {
            switch (position) {
                case 0:
                    ((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_selected), null, null, null);
                    ((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_normal), null, null, null);
                    break;
                case 1:
                    ((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_normal), null, null, null);
                    ((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_selected), null, null, null);
                    break;
            }
        });
        // A swipe between pages is not a tab click, so the same swap runs again on page selection
        // to keep the icons right after swiping.
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        ((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_selected), null, null, null);
                        ((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_normal), null, null, null);
                        break;
                    case 1:
                        ((DrawableCenterTextView) mTabLayout.getTabAt(0).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_car_model_normal), null, null, null);
                        ((DrawableCenterTextView) mTabLayout.getTabAt(1).findViewById(R.id.custom_text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tire_adaption_search_by_tire_model_selected), null, null, null);
                        break;
                }
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sets the title and a back arrow that calls onBackPressed, so the arrow acts like the
        // system back key.
        setToolbarTitle("轮胎适配查询");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

}
