/*
 * Serves a fixed list of product list fragments to a ViewPager, one page per fragment. Tab titles
 * come from tabsName at the same position, and the fragment list alone sets the page count.
 */
package com.jalnetro.market.view.shop.main.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.shop.main.fragment.AutoSpaceShopMainProductListFragment;

import java.util.List;

public class AutoSpaceShopMainViewPagerAdapter extends FragmentPagerAdapter {
    private List<AutoSpaceShopMainProductListFragment> fragmentList;

    private String[] tabsName;

    private String TAG = AutoSpaceShopMainViewPagerAdapter.class.getSimpleName();

    public AutoSpaceShopMainViewPagerAdapter(FragmentManager fm, List<AutoSpaceShopMainProductListFragment> fragmentList, String[] tabsName) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabsName = tabsName;
    }

    @Override
    public AutoSpaceShopMainProductListFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (tabsName == null) {
            return "";
        }

        // A null array, an empty array, or one shorter than the fragment list yields an empty
        // title for the uncovered positions instead of an index error.
        if (tabsName.length == 0 || tabsName.length <= position) {
            return "";
        } else {
            LogUtils.e(tabsName.length + "|" + position);
            return tabsName[position];
        }

    }


}
