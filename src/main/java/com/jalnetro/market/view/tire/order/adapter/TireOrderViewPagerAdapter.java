/*
 * Supplies a fixed list of fragments to a view pager and reads tab titles from a parallel array.
 * The page count comes from the fragment list alone, so the title array may be shorter than the
 * list, or null.
 */
package com.jalnetro.market.view.tire.order.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnetro.market.view.base.fragment.BaseFragment;

import java.util.List;

public class TireOrderViewPagerAdapter extends FragmentPagerAdapter {
    private String TAG = TireOrderViewPagerAdapter.class.getSimpleName();
    private List<BaseFragment> fragmentList;
    private String[] tabsName;

    public TireOrderViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList, String[] tabsName) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabsName = tabsName;
    }

    @Override
    public BaseFragment getItem(int position) {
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
        // A null, empty or too-short title array gives an empty title instead of an index error:
        // with 2 names, position 2 returns "".
        if (tabsName.length == 0 || tabsName.length <= position) {
            return "";
        }
        return tabsName[position];
    }
}
