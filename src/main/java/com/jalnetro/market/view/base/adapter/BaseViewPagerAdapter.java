/*
 * Fragment pager adapter that serves pages from a list of fragments with optional tab titles. It
 * also records the root view of the page the pager marks as primary, which getPrimaryItem returns.
 */
package com.jalnetro.market.view.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private String TAG = BaseViewPagerAdapter.class.getSimpleName();
    private String[] tabsName;
    private List<? extends Fragment> fragmentList;
    private View mCurrentView;

    public BaseViewPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragmentList, String[] tabsName) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
        this.tabsName = tabsName;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment list sets both the page count and each page, so the list must not be null.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabsName == null) return "";
        // Missing or too few titles give an empty title instead of an exception, e.g. two titles
        // and three fragments leave page 2 untitled.
        if (tabsName.length == 0 || tabsName.length <= position) {
            return "";
        }
        return tabsName[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            // A fragment's view can still be null here if the fragment has not created its view
            // yet.
            mCurrentView = ((Fragment) object).getView();
        }
    }

    /**
     * This only swaps the reference; the pager sees the new list after notifyDataSetChanged is
     * called.
     */
    public void setFragmentList(List<? extends Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }
}
